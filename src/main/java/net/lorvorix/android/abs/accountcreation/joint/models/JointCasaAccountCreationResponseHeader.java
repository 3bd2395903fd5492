/*
 * Holds a response header: request and trace IDs, timing, response code and message, and hop
 * count. Gson fills it from JSON by the keys in @SerializedName, and Lombok @Data adds getters,
 * setters, equals, hashCode and toString. A missing key leaves its field null, except hopCount,
 * which is a primitive int and stays 0.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class JointCasaAccountCreationResponseHeader {
    @Expose
    @SerializedName("requestId")
    private String requestId;

    @Expose
    @SerializedName("responseVersion")
    private String responseVersion;

    @Expose
    @SerializedName("requestReceivedTime")
    private String requestReceivedTime;

    @Expose
    @SerializedName("responseTime")
    private String responseTime;

    @Expose
    @SerializedName("responseProcessingTimeInMs")
    private Integer responseProcessingTimeInMs;

    @Expose
    @SerializedName("responseCode")
    private String responseCode;

    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;

    @Expose
    @SerializedName("traceId")
    private String traceId;

    @Expose
    @SerializedName("hopCount")
    private int hopCount;
}
