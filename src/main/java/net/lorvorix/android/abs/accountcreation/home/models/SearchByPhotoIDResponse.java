/*
 * Wraps the reply to a search by photo ID as a header, a free-form meta map and a typed body, each
 * set and returned as given with no copying or checks.
 */
package net.lorvorix.android.abs.accountcreation.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ServiceRequestHeader;

@JsonSerialize
@JsonDeserialize
public class SearchByPhotoIDResponse {

    private ServiceRequestHeader header;

    /**
     * Keys and value types are not fixed here, so callers must cast whatever they read from this
     * map.
     */
    private Map<String, Object> meta;

    private SearchByPhotoIDResponseBody body;

    public void setBody(SearchByPhotoIDResponseBody body) {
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

    public SearchByPhotoIDResponseBody getBody() {
        return body;
    }
}
