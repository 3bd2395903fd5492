/*
 * Holds the header fields of the personal customer account-detail request, all as strings with
 * Gson key names. Seven of the nine keys carry a ForSearchByPhotoID suffix, while requestId and
 * requestTime do not, so the Java names alone do not show the wire names.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerAccountDetailRequestHeader {

	@Expose
	@SerializedName("requestId")
	private String requestId;

	/**
	 * Gson maps this field only to requestClientForSearchByPhotoID. This suffixed key, like those
	 * below it, must match the payload exactly, or the field stays null when read.
	 */
	@Expose
	@SerializedName("requestClientForSearchByPhotoID")
	private String requestClient;

	@Expose
	@SerializedName("requestTypeForSearchByPhotoID")
	private String requestType;

	@Expose
	@SerializedName("requestSourceForSearchByPhotoID")
	private String requestSource;

	@Expose
	@SerializedName("requestSourceServiceForSearchByPhotoID")
	private String requestSourceService;

	@Expose
	@SerializedName("requestVersionForSearchByPhotoID")
	private String requestVersion;

	@Expose
	@SerializedName("requestTime")
	private String requestTime;

	/**
	 * Timeout and retry count are strings, so a value such as 30 is written as the JSON string
	 * "30". Nothing here checks that it is a number or in range.
	 */
	@Expose
	@SerializedName("requestTimeoutInSecondsForSearchByPhotoID")
	private String requestTimeoutInSeconds;

	@Expose
	@SerializedName("requestRetryCountForSearchByPhotoID")
	private String requestRetryCount;

	/**
	 * Setters store values unchanged, with no trimming, null check or format check.
	 */
	public void setRequestClient(String requestClient) {
		this.requestClient = requestClient;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setRequestRetryCount(String requestRetryCount) {
		this.requestRetryCount = requestRetryCount;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public void setRequestSourceService(String requestSourceService) {
		this.requestSourceService = requestSourceService;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public void setRequestTimeoutInSeconds(String requestTimeoutInSeconds) {
		this.requestTimeoutInSeconds = requestTimeoutInSeconds;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setRequestVersion(String requestVersion) {
		this.requestVersion = requestVersion;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getRequestClient() {
		return requestClient;
	}

	public String getRequestType() {
		return requestType;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public String getRequestSourceService() {
		return requestSourceService;
	}

	public String getRequestVersion() {
		return requestVersion;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public String getRequestTimeoutInSeconds() {
		return requestTimeoutInSeconds;
	}

	public String getRequestRetryCount() {
		return requestRetryCount;
	}
}
