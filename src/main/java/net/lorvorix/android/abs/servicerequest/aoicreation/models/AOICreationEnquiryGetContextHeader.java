/*
 * Plain data holder for a response header: request and trace ids, version, timings, hop count, and
 * a response code and message. Gson maps each field by its @SerializedName key, and @Expose marks
 * each field for serialization and deserialization.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AOICreationEnquiryGetContextHeader {

	@SerializedName("requestId")
	@Expose
	private String requestId;

	@SerializedName("traceId")
	@Expose
	private String traceId;

	@SerializedName("responseVersion")
	@Expose
	private String responseVersion;

	@SerializedName("requestReceivedTime")
	@Expose
	private String requestReceivedTime;

	@SerializedName("responseTime")
	@Expose
	private String responseTime;

	/**
	 * Integer rather than int, so this stays null when the JSON omits the key.
	 */
	@SerializedName("hopCount")
	@Expose
	private Integer hopCount;

	@SerializedName("responseMessage")
	@Expose
	private String responseMessage;

	@SerializedName("responseProcessingTimeInMs")
	@Expose
	private Integer responseProcessingTimeInMs;

	@SerializedName("responseCode")
	@Expose
	private String responseCode;

}
