/*
 * Response header model read and written by Gson, where every field carries @Expose plus a
 * @SerializedName equal to its own name, so each value maps to the JSON key of the same spelling.
 * Lombok @Data supplies getters, setters, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ExistingPersonalCustomerGetContextHeader {

    @SerializedName("requestId")
    @Expose
    private String requestId;

    @SerializedName("traceId")
    @Expose
    private String traceId;

    @SerializedName("responseVersion")
    @Expose
    private String responseVersion;

    @SerializedName("requestReceivedTime")
    @Expose
    private String requestReceivedTime;

    @SerializedName("responseTime")
    @Expose
    private String responseTime;

    /**
     * Boxed Integer, like responseProcessingTimeInMs, so a key absent from the JSON leaves null
     * rather than 0.
     */
    @SerializedName("hopCount")
    @Expose
    private Integer hopCount;

    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;

    @SerializedName("responseProcessingTimeInMs")
    @Expose
    private Integer responseProcessingTimeInMs;

    /**
     * Kept as a String, so callers compare codes as text, not numbers.
     */
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
}
