/*
 * Represents the reply to the division-list request: a ServiceResponseHeader, a free-form meta map
 * and a GetDivisionListResponseBody. Construction goes through builder(). The nested builder
 * collects each part with chainable setters, and build() hands them to the package-private
 * constructor. Public setters can still replace any part afterwards.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class GetDivisionListResponse {

    private ServiceResponseHeader header;
    private Map<String, Object> meta;
    private GetDivisionListResponseBody body;

    public void setBody(GetDivisionListResponseBody body) {
        this.body = body;
    }

    public void setHeader(ServiceResponseHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    /**
     * Not public, so callers outside this package must use the builder; the three references are
     * stored without copying.
     */
    GetDivisionListResponse(ServiceResponseHeader header, Map<String, Object> meta, GetDivisionListResponseBody body) {
        this.header = header;
        this.meta = meta;
        this.body = body;
    }

    public static GetDivisionListResponseBuilder builder() {
        return new GetDivisionListResponseBuilder();
    }

    public ServiceResponseHeader getHeader() {
        return this.header;
    }

    public Map<String, Object> getMeta() {
        return this.meta;
    }

    public GetDivisionListResponseBody getBody() {
        return this.body;
    }

    /**
     * Fields begin null, and setting one twice keeps only the last value.
     */
    public static class GetDivisionListResponseBuilder {
        private ServiceResponseHeader header;
        private Map<String, Object> meta;
        private GetDivisionListResponseBody body;

        GetDivisionListResponseBuilder() {
        }

        public GetDivisionListResponseBuilder body(GetDivisionListResponseBody body) {
            this.body = body;
            return this;
        }

        /**
         * Creates a fresh response on each call; any part never set stays null in it.
         */
        public GetDivisionListResponse build() {
            return new GetDivisionListResponse(header, meta, body);
        }

        public GetDivisionListResponseBuilder header(ServiceResponseHeader header) {
            this.header = header;
            return this;
        }

        public GetDivisionListResponseBuilder meta(Map<String, Object> meta) {
            this.meta = meta;
            return this;
        }

        /**
         * Formats the pending values for debugging; a null part prints as null.
         */
        public String toString() {
            return "GetDivisionListResponse.GetDivisionListResponseBuilder(header=" + this.header + ", meta=" + this.meta + ", body=" + this.body + ")";
        }
    }
}
