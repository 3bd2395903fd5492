/*
 * Wraps a personal customer account detail request as header, body and meta, in the same layout as
 * the response wrapper. The parts are package-private fields with plain setters and getters, so
 * nothing checks that all three are set before the request is serialized.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerAccountDetailRequest {
    PersonalCustomerAccountDetailRequestHeader header;
    PersonalCustomerAccountDetailRequestBody body;
    PersonalCustomerAccountDetailRequestMeta meta;

    public void setBody(PersonalCustomerAccountDetailRequestBody body) {
        this.body = body;
    }

    public void setHeader(PersonalCustomerAccountDetailRequestHeader header) {
        this.header = header;
    }

    public void setMeta(PersonalCustomerAccountDetailRequestMeta meta) {
        this.meta = meta;
    }

    public PersonalCustomerAccountDetailRequestHeader getHeader() {
        return header;
    }

    public PersonalCustomerAccountDetailRequestMeta getMeta() {
        return meta;
    }

    public PersonalCustomerAccountDetailRequestBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Each call builds a new pretty-printing Gson and serializes the whole request, leaving
        // null parts out of the text.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
