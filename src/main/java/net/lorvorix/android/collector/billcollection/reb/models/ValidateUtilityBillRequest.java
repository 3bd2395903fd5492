/*
 * Wraps a request in three parts, a ServiceRequestHeader, a free-form meta map and a
 * ValidateUtilityBillRequestBody, which the setters store and the getters return as the same
 * references. ValidateUtilityBillRequestDAO passes whole instances to ModelManager.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class ValidateUtilityBillRequest {
    private ServiceRequestHeader header;
    /**
     * The map keeps the caller's instance, so later changes to it show through getMeta.
     */
    private Map<String, Object> meta;
    private ValidateUtilityBillRequestBody body;

    public void setBody(ValidateUtilityBillRequestBody validateUtilityBillRequestBody) {
        this.body = validateUtilityBillRequestBody;
    }

    public void setHeader(ServiceRequestHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public ServiceRequestHeader getHeader() {
        return header;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public ValidateUtilityBillRequestBody getBody() {
        return body;
    }
}
