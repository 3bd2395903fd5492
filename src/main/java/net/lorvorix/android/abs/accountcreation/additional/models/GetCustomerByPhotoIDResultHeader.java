/*
 * Holds nine response metadata fields, each marked @Expose with a @SerializedName equal to its
 * field name. Because of this, Gson reads and writes them even when it is set to require @Expose.
 * A hand-written setter exists for every field, and Lombok @Data supplies the rest.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class  GetCustomerByPhotoIDResultHeader{

	/**
	 * The serialized name is fixed by the annotation, so renaming the field does not change the
	 * JSON key.
	 */
	@Expose
	@SerializedName("traceId")
	private String traceId;
	@Expose
	@SerializedName("responseVersion")
	private String responseVersion;
	/**
	 * Timestamps stay as unparsed strings.
	 */
	@Expose
	@SerializedName("requestReceivedTime")
	private String requestReceivedTime;
	@Expose
	@SerializedName("requestId")
	private String requestId;
	@Expose
	@SerializedName("responseTime")
	private String responseTime;
	/**
	 * Boxed Integer stays null when the key is absent, rather than defaulting to 0.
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

	public void setHopCount(Integer hopCount) {
		this.hopCount = hopCount;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setRequestReceivedTime(String requestReceivedTime) {
		this.requestReceivedTime = requestReceivedTime;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setResponseProcessingTimeInMs(Integer responseProcessingTimeInMs) {
		this.responseProcessingTimeInMs = responseProcessingTimeInMs;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	public void setResponseVersion(String responseVersion) {
		this.responseVersion = responseVersion;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

}
