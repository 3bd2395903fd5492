/*
 * Holds the header block of an account-creation response as Gson reads it. Each field is bound to
 * the JSON key named in its @SerializedName. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ABSAccountCreationResultHeader {
    @Expose
    private
    @SerializedName("traceId")
    String traceId;
    @Expose
    private
    @SerializedName("responseVersion")
    String responseVersion;
    @Expose
    private
    @SerializedName("requestReceivedTime")
    String requestReceivedTime;
    @Expose
    private
    @SerializedName("requestId")
    String requestId;
    @Expose
    private
    @SerializedName("responseTime")
    String responseTime;
    /**
     * Primitive int: if the hopCount key is missing or null, Gson leaves the field at 0 rather
     * than null. The same holds for responseProcessingTimeInMs.
     */
    @Expose
    private
    @SerializedName("hopCount")
    int hopCount;
    @Expose
    private
    @SerializedName("requestSourceService")
    String requestSourceService;
    @Expose
    private
    @SerializedName("responseMessage")
    String responseMessage;
    @Expose
    private
    @SerializedName("responseProcessingTimeInMs")
    int responseProcessingTimeInMs;
    @Expose
    private
    @SerializedName("responseCode")
    String responseCode;
}
