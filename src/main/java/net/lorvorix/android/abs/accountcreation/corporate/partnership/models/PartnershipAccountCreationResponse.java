/*
 * Wraps a partnership account-creation reply as a header, a free-form meta map and a typed body,
 * matching the reply's three top-level JSON parts; it is saved and read back through
 * PartnershipAccountCreationResponseDAO.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import net.lorvorix.android.abs.remittance.request.models.ServiceRequestHeader;

@JsonSerialize
@JsonDeserialize
public class PartnershipAccountCreationResponse {
    private ServiceRequestHeader header;
    /**
     * Meta values keep whatever types the JSON parser produced, so each reader must cast the
     * entries itself.
     */
    private Map<String, Object> meta;
    private PartnershipAccountCreationResponseBody body;

    public void setBody(PartnershipAccountCreationResponseBody body) {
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

    public PartnershipAccountCreationResponseBody getBody() {
        return body;
    }
}
