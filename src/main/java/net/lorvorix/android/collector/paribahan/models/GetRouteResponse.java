/*
 * Wraps a route lookup result in header, meta and body parts; FragmentSelection reads only the
 * body's routes. toString renders the whole object as indented JSON through Gson, building a new
 * Gson on each call.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class GetRouteResponse {


    private GetRouteResponseHeader header;
    private GetRouteResponseMeta meta;
    private GetRouteResponseBody body;

    public void setBody(GetRouteResponseBody body) {
        this.body = body;
    }

    public void setHeader(GetRouteResponseHeader header) {
        this.header = header;
    }

    public void setMeta(GetRouteResponseMeta meta) {
        this.meta = meta;
    }

    public GetRouteResponseHeader getHeader() {
        return header;
    }

    public GetRouteResponseMeta getMeta() {
        return meta;
    }

    public GetRouteResponseBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Any null part is left out of the output, since Gson skips null fields by default.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
