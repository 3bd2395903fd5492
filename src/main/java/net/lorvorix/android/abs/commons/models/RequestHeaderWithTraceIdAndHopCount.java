/*
 * Adds traceId and hopCount to the request header. They are serialized under those names alongside
 * the inherited fields, and the superclass constructor fills in the standard values.
 */
package net.lorvorix.android.abs.commons.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RequestHeaderWithTraceIdAndHopCount extends RequestHeader {

    @SerializedName("traceId")
    private String traceId;

    /**
     * Stored as an int, so it is written as a JSON number, unlike the inherited fields, which are
     * all strings.
     */
    @SerializedName("hopCount")
    private int hopCount;

    public RequestHeaderWithTraceIdAndHopCount(String requestId, String requestType, String requestSourceService, String traceId, int hopCount) {
        super(requestId, requestType, requestSourceService);
        this.traceId = traceId;
        this.hopCount = hopCount;
    }
}
