/*
 * Holds a seat-buying response as meta, header and body parts, with plain setters and getters and
 * no checks.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ParibahanBuySeatResponse {

    /**
     * The parts are package-private, so classes in this package can read or change them directly
     * as well as through the accessors.
     */
    ParibahanBuySeatResponseMeta meta;
    ParibahanBuySeatResponseHeader header;
    ParibahanBuySeatResponseBody body;

    public void setBody(ParibahanBuySeatResponseBody body) {
        this.body = body;
    }

    public void setHeader(ParibahanBuySeatResponseHeader header) {
        this.header = header;
    }

    public void setMeta(ParibahanBuySeatResponseMeta meta) {
        this.meta = meta;
    }

    public ParibahanBuySeatResponseBody getBody() {
        return body;
    }

    public ParibahanBuySeatResponseHeader getHeader() {
        return header;
    }

    public ParibahanBuySeatResponseMeta getMeta() {
        return meta;
    }
}
