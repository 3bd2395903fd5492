/*
 * Wraps an account-creation reply as a body, a header and a free-form meta map, under the JSON
 * keys body, header and meta, and ProprietorshipAccountCreationResponseDAO saves and reads whole
 * instances of it.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class ProprietorshipAccountCreationResponse {

    @SerializedName("body")
    @Expose
    private ProprietorshipAccountCreationResponseBody body;

    @SerializedName("header")
    @Expose
    private ServiceRequestHeader header;

    /**
     * Values are typed only as Object, so a reader must check and cast each entry; a reply without
     * this key leaves the field null rather than an empty map.
     */
    @SerializedName("meta")
    @Expose
    private Map<String, Object> meta;


    public void setBody(ProprietorshipAccountCreationResponseBody body) {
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

    public ProprietorshipAccountCreationResponseBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The Expose markers have no effect on this Gson instance because it is not told to
        // exclude unmarked fields, so body and header are written out nested.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
