/*
 * Gson model for the header of an account-activation context response, carrying request and trace
 * IDs, timing, hop count and a response code and message; Lombok's @Data generates the accessors.
 */
package net.lorvorix.android.abs.accountactivation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AccountActivationGetContextHeader {

    @Expose
    @SerializedName(value = "requestId")
    private String requestId;

    @Expose
    @SerializedName(value = "traceId")
    private String traceId;

    @Expose
    @SerializedName(value = "responseVersion")
    private String responseVersion;

    @Expose
    @SerializedName(value = "requestReceivedTime")
    private String requestReceivedTime;

    @Expose
    @SerializedName(value = "responseTime")
    private String responseTime;

    /**
     * Integer rather than int, so a missing hopCount stays null instead of becoming 0.
     */
    @Expose
    @SerializedName(value = "hopCount")
    private Integer hopCount;

    @Expose
    @SerializedName(value = "responseMessage")
    private String responseMessage;

    @Expose
    @SerializedName(value = "responseProcessingTimeInMs")
    private Integer responseProcessingTimeInMs;

    /**
     * The response code is a String, so checks against it must compare string values.
     */
    @Expose
    @SerializedName(value = "responseCode")
    private String responseCode;
}
