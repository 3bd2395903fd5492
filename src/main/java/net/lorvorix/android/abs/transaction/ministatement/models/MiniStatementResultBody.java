/*
 * Gson model for the body of a mini-statement response. Each field is bound to its JSON key by
 * @SerializedName and marked @Expose, and Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MiniStatementResultBody {
	
	@Expose
	@SerializedName("traceId")
	private String traceId;
	
	@Expose
	@SerializedName("csbRequestId")
	private String csbRequestId;
	
	@Expose
	@SerializedName("cbsReferenceNo")
	private String cbsReferenceNo;
	
	/**
	 * A primitive double, so it reads 0.0 rather than null when the response has no balance key.
	 */
	@Expose
	@SerializedName("balance")
	private double balance;
	
	@Expose
	@SerializedName("miniStatementInfo")
	private MiniStatementInfo miniStatementInfo;
	
	@Expose
	@SerializedName("customerReceipt")
	private MiniStatementReceipt customerReceipt;
}
