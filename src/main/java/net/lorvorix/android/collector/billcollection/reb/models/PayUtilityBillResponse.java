/*
 * Envelope returned after a bill payment: a response header, a meta map with Object values and a
 * body that carries the customer receipt. Jackson fills it through the implicit constructor and
 * setters, and PayUtilityBillResponseDAO stores and fetches it.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class PayUtilityBillResponse {

    private ServiceResponseHeader header;
    private Map<String, Object> meta;
    private PayUtilityBillResponseBody body;

    public void setBody(PayUtilityBillResponseBody body) {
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

    public PayUtilityBillResponseBody getBody() {
        return body;
    }

}
