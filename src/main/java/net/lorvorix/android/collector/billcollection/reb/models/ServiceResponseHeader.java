/*
 * Describes the header returned with a service response: request id, receive and response times,
 * processing duration, response code and message, version, source service, trace id and hop count.
 * Gson's SerializedName maps each field to a JSON key of the same spelling, and Expose marks every
 * field for a Gson instance that leaves out unexposed fields. Instances come from the
 * package-private all-arguments constructor, usually through the nested builder, whose build
 * passes its ten values to that constructor in declaration order. The plain setters can change any
 * field afterwards.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Jackson annotations carry no arguments, so they name no custom serializer or deserializer
 * for this class.
 */
@JsonDeserialize
@JsonSerialize
public class ServiceResponseHeader {
    /**
     * Every SerializedName value matches its field name, so renaming a Java field leaves its JSON
     * key unchanged, while editing the annotation string changes the key Gson reads and writes.
     */
    @Expose
    @SerializedName("requestId")
    private String requestId;

    @Expose
    @SerializedName("requestReceivedTime")
    private String requestReceivedTime;

    @Expose
    @SerializedName("responseTime")
    private String responseTime;

    /**
     * A primitive int, so a response without this key, or a builder that never set it, leaves it
     * at 0; hopCount below behaves the same way.
     */
    @Expose
    @SerializedName("responseProcessingTimeInMs")
    private int responseProcessingTimeInMs;

    /**
     * Held as a String, so any check of the response code is a string comparison made by the
     * caller.
     */
    @Expose
    @SerializedName("responseCode")
    private String responseCode;

    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;

    @Expose
    @SerializedName("responseVersion")
    private String responseVersion;

    @Expose
    @SerializedName("requestSourceService")
    private String requestSourceService;

    @Expose
    @SerializedName("traceId")
    private String traceId;

    @Expose
    @SerializedName("hopCount")
    private int hopCount;

    public void setHopCount(int hopCount) {
        this.hopCount = hopCount;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestReceivedTime(String requestReceivedTime) {
        this.requestReceivedTime = requestReceivedTime;
    }

    public void setRequestSourceService(String requestSourceService) {
        this.requestSourceService = requestSourceService;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseProcessingTimeInMs(int responseProcessingTimeInMs) {
        this.responseProcessingTimeInMs = responseProcessingTimeInMs;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public void setResponseVersion(String responseVersion) {
        this.responseVersion = responseVersion;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Package-private, so code outside this package creates headers through builder(). The
     * parameters are assigned one to one with no checks, and their order must match the call in
     * ServiceResponseHeaderBuilder.build.
     */
    ServiceResponseHeader(String requestId, String requestReceivedTime, String responseTime, int responseProcessingTimeInMs, String responseCode, String responseMessage, String responseVersion, String requestSourceService, String traceId, int hopCount) {
        this.requestId = requestId;
        this.requestReceivedTime = requestReceivedTime;
        this.responseTime = responseTime;
        this.responseProcessingTimeInMs = responseProcessingTimeInMs;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseVersion = responseVersion;
        this.requestSourceService = requestSourceService;
        this.traceId = traceId;
        this.hopCount = hopCount;
    }

    /**
     * Returns a new builder on each call, so builders are not shared; every builder field starts
     * at null or 0 until its method is called.
     */
    public static ServiceResponseHeaderBuilder builder() {
        return new ServiceResponseHeaderBuilder();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestReceivedTime() {
        return requestReceivedTime;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public int getResponseProcessingTimeInMs() {
        return responseProcessingTimeInMs;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseVersion() {
        return responseVersion;
    }

    public String getRequestSourceService() {
        return requestSourceService;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getHopCount() {
        return hopCount;
    }

    /**
     * Collects the same ten values before a header exists. Calling a method twice keeps only the
     * last value, and each build call makes a new header from the values held at that moment.
     */
    public static class ServiceResponseHeaderBuilder {
        private String requestId;
        private String requestReceivedTime;
        private String responseTime;
        private int responseProcessingTimeInMs;
        private String responseCode;
        private String responseMessage;
        private String responseVersion;
        private String requestSourceService;
        private String traceId;
        private int hopCount;

        /**
         * Package-private, so other packages must get a builder from
         * ServiceResponseHeader.builder().
         */
        ServiceResponseHeaderBuilder() {
        }

        public ServiceResponseHeaderBuilder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public ServiceResponseHeaderBuilder requestReceivedTime(String requestReceivedTime) {
            this.requestReceivedTime = requestReceivedTime;
            return this;
        }

        public ServiceResponseHeaderBuilder responseTime(String responseTime) {
            this.responseTime = responseTime;
            return this;
        }

        public ServiceResponseHeaderBuilder responseProcessingTimeInMs(int responseProcessingTimeInMs) {
            this.responseProcessingTimeInMs = responseProcessingTimeInMs;
            return this;
        }

        public ServiceResponseHeaderBuilder responseCode(String responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public ServiceResponseHeaderBuilder responseMessage(String responseMessage) {
            this.responseMessage = responseMessage;
            return this;
        }

        public ServiceResponseHeaderBuilder responseVersion(String responseVersion) {
            this.responseVersion = responseVersion;
            return this;
        }

        public ServiceResponseHeaderBuilder requestSourceService(String requestSourceService) {
            this.requestSourceService = requestSourceService;
            return this;
        }

        public ServiceResponseHeaderBuilder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public ServiceResponseHeaderBuilder hopCount(int hopCount) {
            this.hopCount = hopCount;
            return this;
        }

        /**
         * Passes the fields by position, so a new field must go in at the same position both here
         * and in the constructor; two String arguments given in the wrong order, such as
         * requestReceivedTime and responseTime, would compile but swap their values.
         */
        public ServiceResponseHeader build() {
            return new ServiceResponseHeader(requestId, requestReceivedTime, responseTime, responseProcessingTimeInMs, responseCode, responseMessage, responseVersion, requestSourceService, traceId, hopCount);
        }

        @Override
        public String toString() {
            // Prints the builder's current values, showing null fields as the text null and unset
            // ints as 0.
            return "ServiceResponseHeader.ServiceResponseHeaderBuilder(requestId=" + this.requestId + ", requestReceivedTime=" + this.requestReceivedTime + ", responseTime=" + this.responseTime + ", responseProcessingTimeInMs=" + this.responseProcessingTimeInMs + ", responseCode=" + this.responseCode + ", responseMessage=" + this.responseMessage + ", responseVersion=" + this.responseVersion + ", requestSourceService=" + this.requestSourceService + ", traceId=" + this.traceId + ", hopCount=" + this.hopCount + ")";
        }
    }
}
