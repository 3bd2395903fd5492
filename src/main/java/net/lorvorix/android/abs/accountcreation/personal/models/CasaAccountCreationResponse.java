/*
 * Wraps one account-creation response as three parts, header, body and meta, each set and read
 * through plain accessors with no checks, so any part may stay null. The Jackson annotations mark
 * the class for that library, while toString uses Gson instead.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class CasaAccountCreationResponse {
    CasaAccountCreationResponseHeader header;
    CasaAccountCreationResponseBody body;
    CasaAccountCreationResponseMeta meta;

    public void setBody(CasaAccountCreationResponseBody body) {
        this.body = body;
    }
    public void setHeader(CasaAccountCreationResponseHeader header) {
        this.header = header;
    }
    public void setMeta(CasaAccountCreationResponseMeta meta) {
        this.meta = meta;
    }
    public CasaAccountCreationResponseHeader getHeader() {
        return header;
    }
    public CasaAccountCreationResponseMeta getMeta() {
        return meta;
    }
    public CasaAccountCreationResponseBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // A new pretty-printing Gson is built on every call, and Gson leaves null parts out of its
        // output by default.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
