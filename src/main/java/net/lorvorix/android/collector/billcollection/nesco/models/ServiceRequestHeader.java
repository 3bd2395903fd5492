/*
 * Header for a service request with hand-written plain setters and getters. It holds the request
 * identity, its source and client, its type and version, its Joda DateTime timestamp, and its
 * timeout, retry, hop and trace values. None of the accessors validates or copies its input.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import org.joda.time.DateTime;

public class ServiceRequestHeader {

	private String requestId;
	private String requestSource;
	private String requestSourceService;
	private String requestClient;
	private String requestType;
	/**
	 * A Joda DateTime object, while the response header keeps its times as strings.
	 */
	private DateTime requestTime;
	private String requestVersion;
	/**
	 * A primitive int, so an unset timeout reads as 0 rather than null.
	 */
	private int requestTimeoutInSeconds;
	/**
	 * Boxed Integer, like hopCount, so it stays null when never set, unlike the int timeout.
	 */
	private Integer requestRetryCount;
	private Integer hopCount;
	/**
	 * Passed through as-is; the response header carries a traceId too.
	 */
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
