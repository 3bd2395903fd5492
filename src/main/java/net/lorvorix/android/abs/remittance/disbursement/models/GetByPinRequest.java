/*
 * Envelope for looking up a remittance by pin: a ServiceRequestHeader, a meta map and a
 * GetByPinRequestBody. It has the same shape as DisburseRequest, except that here the body field
 * is private.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import java.util.Map;

public class GetByPinRequest {
    private ServiceRequestHeader header;
    private Map<String,Object> meta;
    private GetByPinRequestBody body;

    public void setBody(GetByPinRequestBody body) {
        this.body = body;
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

    public GetByPinRequestBody getBody() {
        return body;
    }
}
