/*
 * Holds one disbursement request as a header, a free-form meta map and a body, set and read
 * through plain accessors with no checks. Both the header and body types come from the remittance
 * disbursement package, not from the same-named classes beside this one.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import java.util.Map;

public class DisburseRequest {

    private net.lorvorix.android.abs.remittance.disbursement.models.ServiceRequestHeader header;

    private Map<String, Object> meta;

    /**
     * Package-private, unlike header and meta, so code in this package can read or replace it
     * without the accessors.
     */
    net.lorvorix.android.abs.remittance.disbursement.models.DisbursementBody body;

    public void setBody(net.lorvorix.android.abs.remittance.disbursement.models.DisbursementBody body) {
        this.body = body;
    }

    public void setHeader(net.lorvorix.android.abs.remittance.disbursement.models.ServiceRequestHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, Object> meta){
        this.meta = meta;
    }
    public net.lorvorix.android.abs.remittance.disbursement.models.ServiceRequestHeader getHeader() {
        return header;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public  net.lorvorix.android.abs.remittance.disbursement.models.DisbursementBody getBody(){
        return body;
    }

}
