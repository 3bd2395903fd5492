/*
 * Holds the body of a get-fund-transfer-context reply as Gson maps it from JSON: the balance, the
 * transfer amount with its charge and VAT, and the sender and receiver accounts.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Data
public class FundTransferGetContextResultBody {
	@SerializedName("balance")
	@Expose
	private Double balance;
	@SerializedName("fundTransferAmount")
	@Expose
	private Double fundTransferAmount;
	@SerializedName("chargeAmount")
	@Expose
	private Double chargeAmount;
	@SerializedName("vatAmount")
	@Expose
	private Double vatAmount;
	@SerializedName("senderAccount")
	@Expose
	public Account senderAccount;
	@SerializedName("receiverAccount")
	@Expose
	public Account receiverAccount;

}
