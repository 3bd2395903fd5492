/*
 * Header metadata of a service point response, read by Gson with each field mapped to a JSON key
 * of the same name. It has no getters or setters, so the fields are reachable only through
 * reflection such as Gson's.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePointResponseHeader {

    @Expose
    @SerializedName("requestId")
    private String requestId;

    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;

    /**
     * Integer rather than int, so a missing key leaves null instead of zero.
     */
    @Expose
    @SerializedName("hopCount")
    private Integer hopCount;

    @Expose
    @SerializedName("responseVersion")
    private String responseVersion;

    @Expose
    @SerializedName("responseProcessingTimeInMs")
    private Integer responseProcessingTimeInMs;

    @Expose
    @SerializedName("traceId")
    private String traceId;

    /**
     * Times are kept as strings, and nothing here parses them.
     */
    @Expose
    @SerializedName("responseTime")
    private String responseTime;

    @Expose
    @SerializedName("responseCode")
    private String responseCode;

    @Expose
    @SerializedName("requestReceivedTime")
    private String requestReceivedTime;
}
