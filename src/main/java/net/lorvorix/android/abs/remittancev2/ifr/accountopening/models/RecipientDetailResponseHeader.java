/*
 * Carries the header metadata of a response, such as trace and request IDs, timing and the
 * response code, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class RecipientDetailResponseHeader {
    @Expose
    private Integer hopCount;
    @Expose
    private Integer responseProcessingTimeInMs;
    @Expose
    private String traceId;
    @Expose
    private String responseVersion;
    @Expose
    private String requestReceivedTime;
    @Expose
    private String requestId;
    @Expose
    private String responseTime;
    @Expose
    private String responseCode;

    @Override
    public String toString()
    {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
