/*
 * Envelope for a public limited account creation reply with three parts, each bound by
 * @SerializedName to the JSON keys header, meta and body. toString pretty-prints it with Gson.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ServiceRequestHeader;

@JsonDeserialize
@JsonSerialize
public class PublicLimitedAccountCreationResponse {

    @Expose
    @SerializedName("header")
    private ServiceRequestHeader header;
    /**
     * An untyped map, so Gson fills it with whatever the meta object holds; JSON numbers inside it
     * arrive as Double.
     */
    @Expose
    @SerializedName("meta")
    private Map<String, Object> meta;
    @Expose
    @SerializedName("body")
    private PublicLimitedAccountCreationResponseBody body;

    public PublicLimitedAccountCreationResponse() {
    }

    public void setBody(PublicLimitedAccountCreationResponseBody body) {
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

    public PublicLimitedAccountCreationResponseBody getBody() {
        return body;
    }


    @Override
    public String toString() {
        // This builder does not exclude fields that lack @Expose, so the @Expose marks have no
        // effect on this output.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
