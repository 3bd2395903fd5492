/*
 * Wraps a photo ID search response as a header, a free-form meta map and a typed body. All three
 * stay null until their setters run, and the Jackson annotations are given without arguments.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ServiceRequestHeader;

@JsonDeserialize
@JsonSerialize
public class AOIEditingSearchByPhotoIDResponse {

    private ServiceRequestHeader header;
    /**
     * Meta values are untyped, so whatever the deserializer produced for each key is kept as a
     * plain Object.
     */
    private Map<String, Object> meta;
    private AOIEditingSearchByPhotoIDResponseBody body;

    public void setBody(AOIEditingSearchByPhotoIDResponseBody body) {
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

    public AOIEditingSearchByPhotoIDResponseBody getBody() {
        return body;
    }
}
