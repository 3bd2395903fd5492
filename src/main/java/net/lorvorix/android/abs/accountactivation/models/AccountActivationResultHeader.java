/*
 * Gson model for the header of an account-activation result. @SerializedName maps each JSON key to
 * a field, and Lombok @Data generates the accessors.
 */
package net.lorvorix.android.abs.accountactivation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AccountActivationResultHeader {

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
     * hopCount and responseProcessingTimeInMs are boxed Integers, so they stay null when the
     * response omits them instead of defaulting to zero.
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
