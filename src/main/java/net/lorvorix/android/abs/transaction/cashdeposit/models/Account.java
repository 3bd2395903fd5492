/*
 * Holds the details of one bank account chosen for a cash deposit, including its people, operating
 * instruction, branch, product and OTP settings. Lombok builds the getters, setters, toString,
 * equals and hashCode over every field.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.PersonInfo;

@Setter
@ToString
@Getter
@EqualsAndHashCode
public class Account  {

	/**
	 * Starts as null rather than an empty list, so callers must check for null before iterating.
	 */
	private List<PersonInfo> personList = null;
	private AccountOperationInstruction accountOperationInstruction;
	private String customerAccountRelation;
	private String accountAgentOid;
	private String accountBranchName;
	private String accountBranchOid;
	private String accountOid;
	private String aoiOid;
	private String accountServicePointOid;
	private String accountTitle;
	private String accountType;
	private String bankAccountNo;
	private String customerOid;
	private String enrollmentType;
	private String mobileNo;
	private String productName;
	private String productOid;
	private String productType;
	private String status;
	@SerializedName("transactionByOtp")
	@Expose
	private String transactionByOtp;
	@SerializedName("otp")
	@Expose
	private String otp;
}
