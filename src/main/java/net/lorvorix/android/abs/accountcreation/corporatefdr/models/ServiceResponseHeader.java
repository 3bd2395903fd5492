/*
 * Holds the header of a service response: request and trace IDs, timing, response code, message
 * and version, the source service and a hop count. Gson maps each field through @SerializedName,
 * whose keys match the field names, and the class also carries Jackson annotations. Instances come
 * from builder(), which collects values and, in build(), hands all ten to the package-private
 * constructor. The public setters let any field change afterwards, so an instance is not fixed
 * once built.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both Jackson annotations carry no arguments, so they select Jackson's default handling for this
 * class.
 */
@JsonDeserialize
@JsonSerialize
public class ServiceResponseHeader {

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
     * This is a primitive int, so a value the builder never sets stays 0 and cannot be told apart
     * from a real zero.
     */
    @Expose
    @SerializedName("responseProcessingTimeInMs")
    private int responseProcessingTimeInMs;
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
    /**
     * Like responseProcessingTimeInMs, hopCount stays 0 when the builder never sets it.
     */
    @Expose
    @SerializedName("hopCount")
    private int hopCount;

    /**
     * Setters write straight to the fields with no checks, so null and negative values are kept.
     */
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
     * Package-private, so code outside this package goes through builder(). The ten arguments are
     * positional and eight of them are Strings, so a swapped pair in build() would compile and mix
     * up fields without any error.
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
     * Each call gives a new builder with every field null or 0.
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
     * Mirrors the ten header fields. Each setter method returns this so calls can chain, and any
     * field never set reaches the header as null or 0.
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
         * Package-private, so outside code gets builders only from builder().
         */
        ServiceResponseHeaderBuilder() {
        }

        /**
         * Copies the builder's current values into a new header. Calling it again gives another
         * independent header, and later builder changes do not affect headers already built.
         */
        public ServiceResponseHeader build() {
            return new ServiceResponseHeader(this.requestId, this.requestReceivedTime, this.responseTime, this.responseProcessingTimeInMs, this.responseCode, this.responseMessage, this.responseVersion, this.requestSourceService, this.traceId, this.hopCount);
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder hopCount(int hopCount) {
            this.hopCount = hopCount;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder requestReceivedTime(String requestReceivedTime) {
            this.requestReceivedTime = requestReceivedTime;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder requestSourceService(String requestSourceService) {
            this.requestSourceService = requestSourceService;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder responseCode(String responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder responseMessage(String responseMessage) {
            this.responseMessage = responseMessage;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder responseProcessingTimeInMs(int responseProcessingTimeInMs) {
            this.responseProcessingTimeInMs = responseProcessingTimeInMs;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder responseTime(String responseTime) {
            this.responseTime = responseTime;
            return this;
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder responseVersion(String responseVersion) {
            this.responseVersion = responseVersion;
            return this;
        }

        @Override
        public String toString() {
            // Lists all ten pending values and writes unset strings as null, as in requestId=null.
            return "ServiceResponseHeader.ServiceResponseHeaderBuilder(requestId=" + this.requestId + ", requestReceivedTime=" + this.requestReceivedTime + ", responseTime=" + this.responseTime + ", responseProcessingTimeInMs=" + this.responseProcessingTimeInMs + ", responseCode=" + this.responseCode + ", responseMessage=" + this.responseMessage + ", responseVersion=" + this.responseVersion + ", requestSourceService=" + this.requestSourceService + ", traceId=" + this.traceId + ", hopCount=" + this.hopCount + ")";
        }

        public ServiceResponseHeader.ServiceResponseHeaderBuilder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }
    }
}
