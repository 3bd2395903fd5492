/*
 * Carries a response header that Gson fills from the matching JSON keys: request and trace ids,
 * response version, received and response times, hop count, processing time, and the response code
 * and message. Every field has @Expose, so all nine are still read when Gson excludes fields
 * without that annotation.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BalanceEnquiryGetContextHeader {
    @Expose
    @SerializedName("requestId")
    private String requestId;
    @Expose
    @SerializedName("traceId")
    private String traceId;
    @Expose
    @SerializedName("responseVersion")
    private String responseVersion;
    /**
     * The received and response times stay as raw strings; nothing here parses them or checks
     * their format.
     */
    @Expose
    @SerializedName("requestReceivedTime")
    private String requestReceivedTime;
    @Expose
    @SerializedName("responseTime")
    private String responseTime;
    /**
     * Integer rather than int, so a missing hopCount or responseProcessingTimeInMs arrives as null
     * and must be checked before unboxing.
     */
    @Expose
    @SerializedName("hopCount")
    private Integer hopCount;
    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;
    @Expose
    @SerializedName("responseProcessingTimeInMs")
    private Integer responseProcessingTimeInMs;
    @Expose
    @SerializedName("responseCode")
    private String responseCode;

    public String getRequestId() {
        return requestId;
    }

    public String getTraceId() {
        return traceId;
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

    public Integer getHopCount() {
        return hopCount;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Integer getResponseProcessingTimeInMs() {
        return responseProcessingTimeInMs;
    }

    public String getResponseCode() {
        return responseCode;
    }
}
