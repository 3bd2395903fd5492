/*
 * Models the photo-ID search response as a header, a loosely typed meta map and a typed body, each
 * set and read through plain accessors that store and return references as given.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ServiceRequestHeader;

@JsonDeserialize
@JsonSerialize
public class AOICreationEditingSearchByPhotoIDResponse {
    private ServiceRequestHeader header;
    /**
     * Meta values are untyped Objects, so callers must check or cast each entry themselves.
     */
    private Map<String, Object> meta;
    private AOICreationEditingSearchByPhotoIDResponseBody body;


    public void setBody(AOICreationEditingSearchByPhotoIDResponseBody body) {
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

    public AOICreationEditingSearchByPhotoIDResponseBody getBody() {
        return body;
    }
}
