/*
 * Holds a disbursement response as a header, a meta map and a DisbursementResponseBody, with each
 * part stored and returned unchanged by its accessors.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import java.util.Map;

public class DisbursementResponseV2 {

    /**
     * The name is unqualified and not imported, so it resolves to this package's
     * ServiceResponseHeader, whereas GetByPinResponseV2 names the one in the remittance package.
     */
    private ServiceResponseHeader header;

    private Map<String, Object> meta;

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
