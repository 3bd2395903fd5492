/*
 * Holds a get-by-request-id response as header, meta and body, with setters that Jackson can use
 * when binding. It renders itself as indented JSON through Gson.
 */
package net.lorvorix.android.abs.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class GetByRequestIdResponse {
    private ServiceResponseHeader header ;
    private Map<String,String> meta ;
    private GetByRequestIdResponseBody body ;

    public void setBody(GetByRequestIdResponseBody body) {
        this.body = body;
    }

    public void setHeader(ServiceResponseHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public ServiceResponseHeader getHeader() {
        return header;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    public GetByRequestIdResponseBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Gson drops null parts by default, so a response without a body prints only header and
        // meta.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
