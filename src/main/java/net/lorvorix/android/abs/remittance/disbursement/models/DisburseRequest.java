/*
 * Envelope for a disbursement call pairing a ServiceRequestHeader, a free-form meta map and a
 * DisbursementBody; the accessors store and return references unchecked, so any part may be null.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import java.util.Map;

public class DisburseRequest {
    private ServiceRequestHeader header;
    private Map<String,Object> meta;
    /**
     * This field has package access, unlike its siblings, so code in the same package can read or
     * assign it without going through setBody.
     */
    DisbursementBody body;

    public void setBody(DisbursementBody body) {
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

    public DisbursementBody getBody() {
        return body;
    }
}
