/*
 * Holds the header block of a JSON response as Gson maps it. Lombok @Data supplies the accessors,
 * equals, hashCode and toString, so the class has no hand-written methods.
 */
package net.lorvorix.android.abs.commons.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ResponseHeader {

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
     * Integer rather than int, so a hopCount missing from the JSON stays null instead of becoming
     * 0.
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
