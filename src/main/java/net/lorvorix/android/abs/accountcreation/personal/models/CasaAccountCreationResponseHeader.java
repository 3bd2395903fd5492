/*
 * Holds the response header metadata: request id, version, timestamps, processing time, response
 * code and message, trace id and hop count. Lombok's @Data generates accessors, equals, hashCode
 * and toString, and each Gson serialized name equals its field name.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CasaAccountCreationResponseHeader {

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
    /**
     * The boxed Integer may be null when absent, while hopCount is a primitive int that defaults
     * to 0.
     */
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
