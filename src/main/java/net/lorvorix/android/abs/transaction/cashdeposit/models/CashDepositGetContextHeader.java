/*
 * Gson model for response header metadata: request and trace ids, timings, hop count and the
 * response code and message. Lombok @Data generates the accessors.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults( level = AccessLevel.PRIVATE )
public class CashDepositGetContextHeader {

	@Expose
	@SerializedName( "requestId" )
	String requestId;

	@Expose
	@SerializedName( "traceId" )
	String traceId;

	@Expose
	@SerializedName( "responseVersion" )
	String responseVersion;

	@Expose
	@SerializedName( "requestReceivedTime" )
	String requestReceivedTime;

	@Expose
	@SerializedName( "responseTime" )
	String responseTime;

	/**
	 * Integer rather than int, so a missing hopCount reads back as null, not zero, and callers
	 * must check before unboxing.
	 */
	@Expose
	@SerializedName( "hopCount" )
	Integer hopCount;

	@Expose
	@SerializedName( "responseMessage" )
	String responseMessage;

	@Expose
	@SerializedName( "responseProcessingTimeInMs" )
	Integer responseProcessingTimeInMs;

	@Expose
	@SerializedName( "responseCode" )
	String responseCode;

}
