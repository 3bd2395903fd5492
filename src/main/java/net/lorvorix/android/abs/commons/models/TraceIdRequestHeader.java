/*
 * Request header that adds a traceId to the three values passed on to the RequestHeader
 * constructor.
 */
package net.lorvorix.android.abs.commons.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is false, equals and hashCode compare only traceId and ignore inherited
 * fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class TraceIdRequestHeader extends RequestHeader {
    @SerializedName("traceId")
    private String traceId;

    public TraceIdRequestHeader(String requestId, String requestType, String requestSourceService, String traceId){
        super(requestId,requestType,requestSourceService);
        this.traceId = traceId;
    }
}
