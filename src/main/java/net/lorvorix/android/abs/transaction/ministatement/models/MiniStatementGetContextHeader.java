/*
 * Carries the response envelope of the mini statement context call: request and trace identifiers,
 * timing strings, hop count, processing time, and the response code and message. Gson fills each
 * field from its annotated key.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MiniStatementGetContextHeader {
    @Expose
    @SerializedName("requestId")
    private String requestId;
    @Expose
    @SerializedName("traceId")
    private String traceId;
    @Expose
    @SerializedName("responseVersion")
    private String responseVersion;
    @Expose
    @SerializedName("requestReceivedTime")
    private String requestReceivedTime;
    @Expose
    @SerializedName("responseTime")
    private String responseTime;
    /**
     * This is an Integer rather than an int, so an absent count is null, and unboxing it without a
     * check throws NullPointerException.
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
}
