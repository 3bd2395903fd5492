/*
 * Response envelope that mirrors DisburseRequest but holds a ServiceResponseHeader and a
 * DisbursementResponseBody carrying the customer receipt; DisbursementResponseDAO stores it and
 * reads it back through ModelManager.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import java.util.Map;

public class DisbursementResponse {
    private ServiceResponseHeader header;
    /**
     * The meta data is the same untyped map as in the request, with no keys required here.
     */
    private Map<String,Object> meta;
    private DisbursementResponseBody body;

    public void setBody(DisbursementResponseBody body) {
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

    public DisbursementResponseBody getBody() {
        return body;
    }
}
