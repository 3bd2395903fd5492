/*
 * Jackson-mapped response that holds a header, a free-form meta map and a body, each set and read
 * through plain accessors with no checks; ValidateResponseDAO stores and fetches instances of it
 * through ModelManager.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import net.lorvorix.android.collector.billcollection.nesco.models.ServiceResponseHeader;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponseBody;

@JsonDeserialize
@JsonSerialize
public class ValidateResponse {

    private ServiceResponseHeader header;
    /**
     * Untyped map, so Jackson fills it with whatever JSON object arrives under meta, and values
     * may be nested maps, lists, strings, numbers or booleans.
     */
    private Map<String,Object> meta;
    /**
     * Typed as ValidateUtilityBillResponseBody from the nesco package, not ValidateResponseBody,
     * so this is the type Jackson builds for the body.
     */
    private ValidateUtilityBillResponseBody body;

    public void setBody(ValidateUtilityBillResponseBody body) {
        this.body = body;
    }

    public void setHeader(ServiceResponseHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public ServiceResponseHeader getHeader() {
        return header;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public ValidateUtilityBillResponseBody getBody() {
        return body;
    }
}
