/*
 * Top-level shape of the validate-bill reply, with a header, a free-form meta map and a typed
 * body, filled by Jackson through its setters.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class ValidateUtilityBillResponse {
    private ServiceResponseHeader header;
    /**
     * Untyped map, so Jackson fills it with generic values: nested objects become maps and numbers
     * become boxed numbers. Readers must cast each entry.
     */
    private Map<String, Object> meta;
    /**
     * Holds the charge, VAT and revenue-stamp flag. It stays null if the reply has no body.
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
