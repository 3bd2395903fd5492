/*
 * Request envelope for an account lookup: a header, a free-form meta map and an
 * AccountSearchRequestBody with the account number and the caller's identifiers. Jackson writes it
 * through the getters, and any part left unset stays null.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class AccountSearchRequest {

    private ServiceRequestHeader header;
    /**
     * Values are typed Object, so entries of mixed types can share one map.
     */
    private Map<String, Object> meta;
    private AccountSearchRequestBody body;

    public void setBody(AccountSearchRequestBody body) {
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

    public AccountSearchRequestBody getBody() {
        return body;
    }
}
