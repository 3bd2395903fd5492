/*
 * Response envelope for the pin lookup: a ServiceResponseHeader, a meta map and a
 * GetByPinResponseBody that wraps the Remittance found; GetByPinResponseDAO saves and reloads
 * instances through ModelManager.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import java.util.Map;

public class GetByPinResponse {
    private ServiceResponseHeader header;
    private Map<String,Object> meta;
    private GetByPinResponseBody body;

    public void setBody(GetByPinResponseBody body) {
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

    public GetByPinResponseBody getBody() {
        return body;
    }
}
