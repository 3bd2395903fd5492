/*
 * Wraps a response in a ServiceResponseHeader, a free-form meta map and a
 * ValidateUtilityBillResponseBody, stored and returned by reference with no checks.
 * ValidateUtilityBillResponseDAO passes whole instances to ModelManager.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class ValidateUtilityBillResponse {
    private ServiceResponseHeader header;
    /**
     * The values are typed Object, so callers must cast each entry they read out.
     */
    private Map<String, Object> meta;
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
