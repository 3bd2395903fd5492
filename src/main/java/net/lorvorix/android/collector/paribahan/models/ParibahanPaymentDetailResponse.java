/*
 * Groups a payment-detail response into header, body and meta parts and prints them as indented
 * JSON.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class ParibahanPaymentDetailResponse {

    /**
     * The fields are package-private, so code in this package can read or replace the parts
     * without going through the setters.
     */
    ParibahanPaymentDetailResponseHeader header;
    ParibahanPaymentDetailResponseBody body;
    ParibahanPaymentDetailResponseMeta meta;

    public void setBody(ParibahanPaymentDetailResponseBody body) {
        this.body = body;
    }

    public void setHeader(ParibahanPaymentDetailResponseHeader header) {
        this.header = header;
    }

    public void setMeta(ParibahanPaymentDetailResponseMeta meta) {
        this.meta = meta;
    }

    public ParibahanPaymentDetailResponseBody getBody() {
        return body;
    }

    public ParibahanPaymentDetailResponseHeader getHeader() {
        return header;
    }

    public ParibahanPaymentDetailResponseMeta getMeta() {
        return meta;
    }

    @Override
    public String toString(){
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

}
