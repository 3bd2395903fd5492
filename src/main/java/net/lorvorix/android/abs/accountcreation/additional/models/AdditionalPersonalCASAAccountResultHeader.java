/*
 * Holds the response header of the account creation result, mapped by Gson from the keys named in
 * each @SerializedName. Lombok @Data supplies the accessors, and the timestamps stay as raw
 * strings with no parsing.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AdditionalPersonalCASAAccountResultHeader {
    @SerializedName("traceId")
    @Expose
    private String traceId;
    @SerializedName("responseVersion")
    @Expose
    private String responseVersion;
    @SerializedName("requestReceivedTime")
    @Expose
    private String requestReceivedTime;
    @SerializedName("requestId")
    @Expose
    private String requestId;
    @SerializedName("responseTime")
    @Expose
    private String responseTime;
    /**
     * Boxed Integer, unlike the body's initialDeposit, so an absent key leaves null and unboxing
     * it would throw NullPointerException.
     */
    @SerializedName("hopCount")
    @Expose
    private Integer hopCount;
    @SerializedName("requestSourceService")
    @Expose
    private String requestSourceService;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("responseProcessingTimeInMs")
    @Expose
    private Integer responseProcessingTimeInMs;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
}
