/*
 * Holds the header block of a service response: trace and request identifiers, hop count, source
 * service, response code and message, timing fields and response version. Gson maps each field to
 * the JSON key given in its @SerializedName. @Expose marks every field for Gson builders that
 * include only exposed fields. The Jackson annotations use their default settings. Setters store
 * values unchanged and getters return them; when a key is absent, the int fields stay 0 and the
 * String fields stay null.
 */
package net.lorvorix.android.abs.remittance.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonSerialize()
@JsonDeserialize()
public class ServiceResponseHeader {
    /**
     * Read as a Java int, so a JSON value with a fraction or one beyond the int range makes Gson
     * parsing fail instead of rounding.
     */
    @SerializedName("hopCount")
    @Expose
    private int hopCount;
    @SerializedName("requestId")
    @Expose
    private String requestId;
    @SerializedName("requestReceivedTime")
    @Expose
    private String requestReceivedTime;
    @SerializedName("requestSourceService")
    @Expose
    private String requestSourceService;
    /**
     * Kept as text rather than a number, so callers compare codes as strings such as "200".
     */
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    /**
     * Also an int, with the same Gson parsing limits as hopCount; it stays 0 when the key is
     * missing.
     */
    @SerializedName("responseProcessingTimeInMs")
    @Expose
    private int responseProcessingTimeInMs;
    @SerializedName("responseTime")
    @Expose
    private String responseTime;
    @SerializedName("responseVersion")
    @Expose
    private String responseVersion;
    @SerializedName("traceId")
    @Expose
    private String traceId;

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
}
