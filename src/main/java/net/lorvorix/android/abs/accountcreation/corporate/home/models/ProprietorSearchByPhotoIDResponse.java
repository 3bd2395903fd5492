/*
 * Wraps a photo-ID search response in three parts: a header, a free-form meta map and a body that
 * holds the search result. ProprietorSearchByPhotoIDResponseDAO stores and fetches it, and unlike
 * its sibling models it has no toString override.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ServiceRequestHeader;

@JsonDeserialize
@JsonSerialize
public class ProprietorSearchByPhotoIDResponse {
    private ServiceRequestHeader header;
    /**
     * The values are typed Object, so readers must cast each entry themselves.
     */
    private Map<String, Object> meta;
    private ProprietorSearchByPhotoIDResponseBody body;

    public void setBody(ProprietorSearchByPhotoIDResponseBody body) {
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

    public ProprietorSearchByPhotoIDResponseBody getBody(){
        return body;

    }
}
