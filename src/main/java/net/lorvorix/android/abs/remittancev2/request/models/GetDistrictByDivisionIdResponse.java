/*
 * Represents the reply to the district-by-division lookup: a header, a free-form meta map, and a
 * body whose data is the district list. Instances come from builder(), whose nested builder
 * gathers the three parts and passes them to the package-private constructor. The public setters
 * let each part be replaced afterwards.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class GetDistrictByDivisionIdResponse {

    private ServiceResponseHeader header;
    private Map<String, Object> meta;
    private GetDistrictByDivisionIdResponseBody body;

    public void setBody(GetDistrictByDivisionIdResponseBody body) {
        this.body = body;
    }

    public void setHeader(ServiceResponseHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    /**
     * Package-private, so code outside this package must go through builder(); all three values
     * are stored by reference.
     */
    GetDistrictByDivisionIdResponse(ServiceResponseHeader header, Map<String, Object> meta, GetDistrictByDivisionIdResponseBody body) {
        this.header = header;
        this.meta = meta;
        this.body = body;
    }

    public static GetDistrictByDivisionIdResponseBuilder builder() {
        return new GetDistrictByDivisionIdResponseBuilder();
    }

    public ServiceResponseHeader getHeader() {
        return this.header;
    }

    public Map<String, Object> getMeta() {
        return this.meta;
    }

    public GetDistrictByDivisionIdResponseBody getBody() {
        return this.body;
    }

    /**
     * Starts with all three parts null. build() can be called with any of them unset and yields a
     * response holding null for each.
     */
    public static class GetDistrictByDivisionIdResponseBuilder {
        private ServiceResponseHeader header;
        private Map<String, Object> meta;
        private GetDistrictByDivisionIdResponseBody body;

        GetDistrictByDivisionIdResponseBuilder() {
        }

        public GetDistrictByDivisionIdResponseBuilder body(GetDistrictByDivisionIdResponseBody body) {
            this.body = body;
            return this;
        }

        /**
         * Each call makes a new response that shares the builder's current references, so one
         * builder can produce several responses.
         */
        public GetDistrictByDivisionIdResponse build() {
            return new GetDistrictByDivisionIdResponse(header, meta, body);
        }

        public GetDistrictByDivisionIdResponseBuilder header(ServiceResponseHeader header) {
            this.header = header;
            return this;
        }

        public GetDistrictByDivisionIdResponseBuilder meta(Map<String, Object> meta) {
            this.meta = meta;
            return this;
        }

        /**
         * Prints the pending values through their own toString methods; a part that was never set
         * appears as null.
         */
        public String toString() {
            return "GetDistrictByDivisionIdResponse.GetDistrictByDivisionIdResponseBuilder(header=" + this.header + ", meta=" + this.meta + ", body=" + this.body + ")";
        }
    }
}
