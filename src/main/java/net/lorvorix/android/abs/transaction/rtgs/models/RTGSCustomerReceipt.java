/*
 * Holds one RTGS transfer receipt as read from JSON by Gson, with each field bound to the JSON key
 * of the same name. Every value, amount and dates included, is kept as a String as it arrives,
 * with no parsing or checks.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field at compile
 * time.
 */
@Data
public class RTGSCustomerReceipt {
	@SerializedName("userID")
	@Expose
	private String userID;
	@SerializedName("agentOid")
	@Expose
	private String agentOid;
	@SerializedName("userName")
	@Expose
	private String userName;
	@SerializedName("transactionDate")
	@Expose
	private String transactionDate;
	@SerializedName("transactionId")
	@Expose
	private String transactionId;
	@SerializedName("traceId")
	@Expose
	private String traceId;
	@SerializedName("senderAccountName")
	@Expose
	private String senderAccountName;
	@SerializedName("senderAccountNumber")
	@Expose
	private String senderAccountNumber;
	@SerializedName("receiverAccountName")
	@Expose
	private String receiverAccountName;
	@SerializedName("receiverBankName")
	@Expose
	private String receiverBankName;
	@SerializedName("receiverAccountNumber")
	@Expose
	private String receiverAccountNumber;
	@SerializedName("receiverBranchName")
	@Expose
	private String receiverBranchName;
	@SerializedName("receiverBranchRoutingNumber")
	@Expose
	private String receiverBranchRoutingNumber;
	@SerializedName("amount")
	@Expose
	private String amount;
	@SerializedName("amountInWords")
	@Expose
	private String amountInWords;
	@SerializedName("chargeAndVat")
	@Expose
	private String chargeAndVat;
	@SerializedName("printDateTime")
	@Expose
	private String printDateTime;
}
