/*
 * Holds the header of a buy-seat response: request and trace identifiers, timing values, and a
 * response code and message. Gson maps each field through its @SerializedName key, and Jackson
 * through the matching getter and setter. Fields are set and read one by one, with no derived
 * values.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class ParibahanBuySeatResponseHeader {

    @Expose
    @SerializedName("requestId")
    private String requestId;
    @Expose
    @SerializedName("responseVersion")
    private String responseVersion;
    /**
     * Both timestamps stay as raw Strings; nothing here parses them or checks them against
     * responseProcessingTimeInMs.
     */
    @Expose
    @SerializedName("requestReceivedTime")
    private String requestReceivedTime;
    @Expose
    @SerializedName("responseTime")
    private String responseTime;
    /**
     * Boxed Integer, null when absent; unboxing a missing value throws NullPointerException.
     */
    @Expose
    @SerializedName("responseProcessingTimeInMs")
    private Integer responseProcessingTimeInMs;
    /**
     * The code is a String, so comparisons need equals rather than ==, and a code made of digits
     * is kept as text, never converted.
     */
    @Expose
    @SerializedName("responseCode")
    private String responseCode;
    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;
    @Expose
    @SerializedName("traceId")
    private String traceId;
    /**
     * Integer like the processing time, with the same null rule.
     */
    @Expose
    @SerializedName("hopCount")
    private Integer hopCount;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseVersion(String responseVersion) {
        this.responseVersion = responseVersion;
    }

    public void setRequestReceivedTime(String requestReceivedTime) {
        this.requestReceivedTime = requestReceivedTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public void setResponseProcessingTimeInMs(Integer responseProcessingTimeInMs) {
        this.responseProcessingTimeInMs = responseProcessingTimeInMs;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setHopCount(Integer hopCount) {
        this.hopCount = hopCount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResponseVersion() {
        return responseVersion;
    }

    public String getRequestReceivedTime() {
        return requestReceivedTime;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public Integer getResponseProcessingTimeInMs() {
        return responseProcessingTimeInMs;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getTraceId() {
        return traceId;
    }

    public Integer getHopCount() {
        return hopCount;
    }
}
