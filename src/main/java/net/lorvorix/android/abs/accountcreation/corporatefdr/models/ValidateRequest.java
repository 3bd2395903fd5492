/*
 * Groups one request into a body, a header and a free-form meta map, with plain setters and
 * getters and no checks. ValidateRequestDAO stores and fetches it through ModelManager.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class ValidateRequest {

    private ValidateRequestBody body;
    private ServiceRequestHeader header;
    private Map<String, Object> meta;

    public void setBody(ValidateRequestBody body) {
        this.body = body;
    }

    public void setHeader(ServiceRequestHeader header) {
        this.header = header;
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it show up in this
     * request.
     */
    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }


    public ServiceRequestHeader getHeader() {
        return header;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public ValidateRequestBody getBody() {
        return body;
    }
}
