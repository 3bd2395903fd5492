/*
 * Wraps the server's reply to a private limited account creation as header, body and meta
 * sections, keyed in JSON by their @SerializedName values.
 * PrivateLimitedAccountCreationResponseDAO stores and fetches it through ModelManager.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.models;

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
public class PrivateLimitedAccountCreationResponse {

    @SerializedName("header")
    @Expose
    private ServiceRequestHeader header;
    @SerializedName("body")
    @Expose
    private PrivateLimitedAccountCreationResponseBody body;
    @SerializedName("meta")
    @Expose
    private Map<String, Object> meta;

    public void setBody(PrivateLimitedAccountCreationResponseBody body) {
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

    public PrivateLimitedAccountCreationResponseBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The builder does not call excludeFieldsWithoutExposeAnnotation, so @Expose changes
        // nothing here, and null sections are omitted from the text.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
