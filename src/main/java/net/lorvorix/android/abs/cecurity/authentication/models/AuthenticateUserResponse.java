/*
 * Wraps the authentication response as header, body and meta sections, each its own model class.
 * Setters fill it and getters expose the parts.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class AuthenticateUserResponse {

    /**
     * The sections start null and stay null until their setters run.
     */
    private AuthenticateUserResponseHeader header;
    private AuthenticateUserResponseBody body;
    private AuthenticateUserResponseMeta meta;

    public void setBody (AuthenticateUserResponseBody body){
        this.body = body;
    }

    public void setHeader (AuthenticateUserResponseHeader header){
        this.header = header;
    }

    public void setMeta (AuthenticateUserResponseMeta  meta){this.meta = meta;}

    public AuthenticateUserResponseHeader getHeader(){
        return header;
    }

    public AuthenticateUserResponseBody getBody(){
        return body;
    }

    public AuthenticateUserResponseMeta getMeta(){return meta;}

    @Override
    public String toString() {
        // Creates a new pretty-printing Gson on each call; null sections are left out of the
        // printed JSON.
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }

}
