/*
 * Envelope returned by an account search: a response header, a meta map and a body whose only
 * content is one AccountResponse. Jackson builds it through the implicit constructor and public
 * setters, and AccountSearchResponseDAO stores and fetches whole instances.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class AccountSearchResponse {

    private ServiceResponseHeader header;
    private Map<String, Object> meta;
    private AccountSearchResponseBody body;

    public void setBody(AccountSearchResponseBody body) {
        this.body = body;
    }

    public void setHeader(ServiceResponseHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public ServiceResponseHeader getHeader() {
        return header;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public AccountSearchResponseBody getBody() {
        return body;
    }
}
