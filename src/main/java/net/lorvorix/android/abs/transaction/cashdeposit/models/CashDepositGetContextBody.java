/*
 * Gson model for the body of a cash deposit context response, holding the deposit, balance, charge
 * and VAT figures plus the account record. Lombok supplies the accessors, equals, hashCode and
 * toString.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults( level = AccessLevel.PRIVATE )
public class CashDepositGetContextBody {

	@Expose
	@SerializedName( "depositAmount" )
	double depositAmount;

	@Expose
	@SerializedName( "balance" )
	double balance;

	@Expose
	@SerializedName( "chargeAmount" )
	double chargeAmount;

	/**
	 * Reference-typed, so it stays null when the JSON omits it, while the double fields fall back
	 * to 0.0.
	 */
	@Expose
	@SerializedName( "accountResponse" )
	Account accountResponse;

	@Expose
	@SerializedName( "vatAmount" )
	double vatAmount;
}
