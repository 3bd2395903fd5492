/*
 * Maps the header metadata of an attendance response to and from JSON through Gson, each field
 * bound to its key by @SerializedName; Lombok @Data supplies accessors, equals and hashCode, while
 * toString prints indented JSON.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserAttendanceResultHeader {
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
     * Boxed, so a missing key stays null.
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

    @Override
    public String toString() {
        // This builder does not call excludeFieldsWithoutExposeAnnotation, so @Expose is ignored
        // here, and null fields are left out.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
