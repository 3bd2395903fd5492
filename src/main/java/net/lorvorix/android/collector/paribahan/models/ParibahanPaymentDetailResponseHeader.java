/*
 * Carries trace and status metadata for a payment-detail response in public fields. Lombok's @Data
 * would generate accessors, equals, hashCode and toString, but it skips any accessor already
 * written, so the explicit setters and getters below are the ones in use.
 */
package net.lorvorix.android.collector.paribahan.models;

import lombok.Data;

@Data
public class ParibahanPaymentDetailResponseHeader {
	public String traceId;
	/**
	 * This field is primitive, so an absent value reads as 0 rather than null; the same holds for
	 * responseProcessingTimeInMs below.
	 */
	public int hopCount;
	public String requestId;
	public String responseVersion;
	public String requestReceivedTime;
	public String responseTime;
	public long responseProcessingTimeInMs;
	/**
	 * The code is held as a String, so checks against status codes must be string comparisons, not
	 * numeric ones.
	 */
	public String responseCode;
	public String responseMessage;

	/**
	 * The fields are public, so code can bypass these setters entirely; the setters add no checks.
	 */
	public void setHopCount(int hopCount) {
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

	public void setResponseProcessingTimeInMs(long responseProcessingTimeInMs) {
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

	public String getTraceId() {
		return traceId;
	}

	public int getHopCount() {
		return hopCount;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getResponseVersion() {
		return responseVersion;
	}

	public String getRequestReceivedTime() {
		return requestReceivedTime;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public long getResponseProcessingTimeInMs() {
		return responseProcessingTimeInMs;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}
}
