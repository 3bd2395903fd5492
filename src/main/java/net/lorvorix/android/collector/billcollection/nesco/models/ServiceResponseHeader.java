/*
 * Header returned by the service, built with Lombok and exposed with getters and setters. Each
 * field carries a Gson @Expose and @SerializedName whose JSON name matches the field name, so Gson
 * reads the same keys as Jackson. The times stay as strings with no parsing here.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
@JsonSerialize
@JsonDeserialize
public class ServiceResponseHeader {
	
	@Expose
	@SerializedName("requestId")
	private String requestId;
	
	@Expose @SerializedName("requestReceivedTime")
	private String requestReceivedTime;
	
	@Expose @SerializedName("responseTime")
	private String responseTime;
	
	/**
	 * Primitive int, as is hopCount, so the value is never null and reads 0 when not set.
	 */
	@Expose @SerializedName("responseProcessingTimeInMs")
	private int responseProcessingTimeInMs;
	
	@Expose @SerializedName("responseCode")
	private String responseCode;
	
	@Expose @SerializedName("responseMessage")
	private String responseMessage;
	
	@Expose @SerializedName("responseVersion")
	private String responseVersion;
	
	@Expose @SerializedName("requestSourceService")
	private String requestSourceService;
	
	@Expose @SerializedName("traceId")
	private String traceId;
	
	@Expose @SerializedName("hopCount")
	private int hopCount;

}
