/*
 * Request envelope for a bill payment, built through its nested builder instead of setters.
 * builder() returns an empty builder, header, meta and body can be set in any order, and build()
 * passes the three references to a new request. With no setters, a built request's parts cannot be
 * swapped through this class.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class PayUtilityBillRequest {

    private ServiceRequestHeader header;
    private Map<String, Object> meta;
    private PayUtilityBillRequestBody body;

    /**
     * Package-private, so code outside this package creates requests only through builder().
     */
    PayUtilityBillRequest(ServiceRequestHeader header, Map<String, Object> meta, PayUtilityBillRequestBody body) {
        this.header = header;
        this.meta = meta;
        this.body = body;
    }

    public static PayUtilityBillRequest.PayUtilityBillRequestBuilder builder() {
        return new PayUtilityBillRequest.PayUtilityBillRequestBuilder();
    }

    public ServiceRequestHeader getHeader() {
        return header;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public PayUtilityBillRequestBody getBody() {
        return body;
    }

    /**
     * Each setter returns the same builder for chaining, and a part never set reaches the request
     * as null. Calling build() again gives a new request that shares the same header, meta and
     * body objects.
     */
    public static class PayUtilityBillRequestBuilder {
        private PayUtilityBillRequestBody body;
        private ServiceRequestHeader header;
        private Map<String, Object> meta;

        PayUtilityBillRequestBuilder() {
        }

        public PayUtilityBillRequest.PayUtilityBillRequestBuilder body(PayUtilityBillRequestBody body) {
            this.body = body;
            return this;
        }

        public PayUtilityBillRequest build() {
            return new PayUtilityBillRequest(header, meta, body);
        }

        public PayUtilityBillRequest.PayUtilityBillRequestBuilder header(ServiceRequestHeader header) {
            this.header = header;
            return this;
        }

        public PayUtilityBillRequest.PayUtilityBillRequestBuilder meta(Map<String, Object> meta) {
            this.meta = meta;
            return this;
        }

        /**
         * Lists all three parts; body prints through Object.toString as class name and hash code,
         * since its class does not override it.
         */
        public String toString() {
            return "PayUtilityBillRequest.PayUtilityBillRequestBuilder(header=" + this.header + ", meta=" + this.meta + ", body=" + this.body + ")";
        }
    }
}
