/*
 * Wraps the joint CASA account creation response in header, meta and body parts. Jackson reads and
 * writes them through the setters and getters, and JointCasaAccountCreationResponseDAO saves the
 * whole object.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class JointCasaAccountCreationResponse {

    JointCasaAccountCreationResponseHeader header;
    JointCasaAccountCreationResponseMeta meta;
    JointCasaAccountCreationResponseBody body;

    public void setBody(JointCasaAccountCreationResponseBody body) {
        this.body = body;
    }

    public void setHeader(JointCasaAccountCreationResponseHeader header) {
        this.header = header;
    }

    public void setMeta(JointCasaAccountCreationResponseMeta meta) {
        this.meta = meta;
    }

    public JointCasaAccountCreationResponseHeader getHeader() {
        return header;
    }

    public JointCasaAccountCreationResponseMeta getMeta() {
        return meta;
    }

    public JointCasaAccountCreationResponseBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Builds pretty-printed JSON with Gson, not Jackson; Gson reads the fields directly and
        // leaves out any that are null.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
