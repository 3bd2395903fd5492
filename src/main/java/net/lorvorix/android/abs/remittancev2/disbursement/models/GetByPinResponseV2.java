/*
 * Holds a lookup-by-PIN response as a header, a meta map and a GetByPinResponseBody whose
 * Remittance carries the record that was found. The accessors store and return each part
 * unchanged.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import java.util.Map;

public class GetByPinResponseV2 {

    /**
     * Uses the remittance package's ServiceResponseHeader, whereas DisbursementResponseV2 uses the
     * one in this package.
     */
    private net.lorvorix.android.abs.remittance.disbursement.models.ServiceResponseHeader header;

    private Map<String, Object> meta;

    private GetByPinResponseBody body;

    public void setBody(GetByPinResponseBody body) {
        this.body = body;
    }

    public void setHeader(net.lorvorix.android.abs.remittance.disbursement.models.ServiceResponseHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public net.lorvorix.android.abs.remittance.disbursement.models.ServiceResponseHeader getHeader() {
        return header;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public GetByPinResponseBody getBody() {
        return body;
    }
}
