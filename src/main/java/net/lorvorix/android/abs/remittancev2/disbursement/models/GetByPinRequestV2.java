/*
 * Wraps a lookup-by-PIN request as a header, a meta map and a GetByPinRequestBody, each set and
 * returned unchanged.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import java.util.Map;

public class GetByPinRequestV2 {

    /**
     * The header is the ServiceRequestHeader from the remittance package, not the
     * ServiceRequestHeader declared in this package, so the two cannot be swapped.
     */
    private net.lorvorix.android.abs.remittance.disbursement.models.ServiceRequestHeader header;

    private Map<String, Object> meta;

    private GetByPinRequestBody body;

    public void setBody(GetByPinRequestBody body) {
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

    public  GetByPinRequestBody getBody(){
        return body;
    }

}
