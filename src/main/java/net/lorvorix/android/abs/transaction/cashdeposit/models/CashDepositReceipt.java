/*
 * Gson model for a printed cash deposit receipt, covering the user, agent, bearer, account and
 * transaction identity, the amount, charges and timestamps. Each JSON name matches its field name,
 * and Lombok supplies the accessors.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults( level = AccessLevel.PRIVATE )
public class CashDepositReceipt {

	@Expose
	@SerializedName( "userId" )
	String userId;
	@Expose
	@SerializedName( "agentOid" )
	String agentOid;
	@Expose
	@SerializedName( "transactionDate" )
	String transactionDate;
	@Expose
	@SerializedName( "transactionId" )
	String transactionId;
	@Expose
	@SerializedName( "traceId" )
	String traceId;
	/**
	 * Primitive double, so an absent amount deserializes as 0.0. Nothing in this class keeps
	 * amountInWords in step with it.
	 */
	@Expose
	@SerializedName( "amount" )
	double amount;
	@Expose
	@SerializedName( "accountType" )
	String accountType;
	@Expose
	@SerializedName( "accountName" )
	String accountName;
	@Expose
	@SerializedName( "bearerName" )
	String bearerName;
	@Expose
	@SerializedName( "bearerMobileNo" )
	String bearerMobileNo;
	@Expose
	@SerializedName( "accountNumber" )
	String accountNumber;
	@Expose
	@SerializedName( "amountInWords" )
	String amountInWords;
	/**
	 * A single figure, unlike the context body, which carries chargeAmount and vatAmount
	 * separately.
	 */
	@Expose
	@SerializedName( "chargeAndVat" )
	double chargeAndVat;
	@Expose
	@SerializedName( "printDateTime" )
	String printDateTime;
	@Expose
	@SerializedName( "productName" )
	String productName;
	@Expose
	@SerializedName( "userName" )
	String userName;
	@Expose
	@SerializedName( "pranRflCode" )
	String pranRflCode;
	@Expose
	@SerializedName( "pranRflReceiptNo" )
	String pranRflReceiptNo;
}
