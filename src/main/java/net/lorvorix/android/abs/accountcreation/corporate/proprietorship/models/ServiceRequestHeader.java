/*
 * Carries request metadata: an id, client, time, timeout, type, version, source and source
 * service, retry and hop counts, and a trace id. It has only getters and setters and no Gson
 * annotations, so Jackson binds it through the accessors while Gson, as used by the response's
 * toString, reads the fields directly.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.joda.time.DateTime;

@JsonDeserialize
@JsonSerialize
public class ServiceRequestHeader {

	private String requestId;

	private String requestClient;

	/**
	 * Unlike the string date-times in the response body, this is a Joda DateTime, so how it is
	 * written out depends on how each JSON library handles that type.
	 */
	private DateTime requestTime;

	/**
	 * A primitive int, so an unset timeout reads as 0, and nothing here rejects negative values.
	 */
	private int requestTimeoutInSeconds;

	private String requestType;

	private String requestVersion;

	private String requestSource;

	private String requestSourceService;

	/**
	 * requestRetryCount and hopCount are boxed Integers, so unlike the timeout they can be null
	 * when unset, and unboxing their getters into an int then throws NullPointerException.
	 */
	private Integer requestRetryCount;

	private Integer hopCount;

	private String traceId;

	public void setHopCount(Integer hopCount) {
		this.hopCount = hopCount;
	}

	public void setRequestClient(String requestClient) {
		this.requestClient = requestClient;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setRequestRetryCount(Integer requestRetryCount) {
		this.requestRetryCount = requestRetryCount;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public void setRequestSourceService(String requestSourceService) {
		this.requestSourceService = requestSourceService;
	}

	public void setRequestTime(DateTime requestTime) {
		this.requestTime = requestTime;
	}

	public void setRequestTimeoutInSeconds(int requestTimeoutInSeconds) {
		this.requestTimeoutInSeconds = requestTimeoutInSeconds;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setRequestVersion(String requestVersion) {
		this.requestVersion = requestVersion;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}


	public String getRequestId() {
		return requestId;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public String getRequestSourceService() {
		return requestSourceService;
	}

	public String getRequestClient() {
		return requestClient;
	}

	public String getRequestType() {
		return requestType;
	}

	public DateTime getRequestTime() {
		return requestTime;
	}

	public String getRequestVersion() {
		return requestVersion;
	}

	public int getRequestTimeoutInSeconds() {
		return requestTimeoutInSeconds;
	}

	public Integer getRequestRetryCount() {
		return requestRetryCount;
	}

	public Integer getHopCount() {
		return hopCount;
	}

	public String getTraceId() {
		return traceId;
	}

}
