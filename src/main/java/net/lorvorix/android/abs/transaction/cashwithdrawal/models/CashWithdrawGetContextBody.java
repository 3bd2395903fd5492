/*
 * Holds the body of a cash-withdrawal context response as fields bound to JSON keys by Gson, with
 * Lombok generating accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

import lombok.Data;

@Data
public class CashWithdrawGetContextBody {

    /**
     * The amounts are boxed Double, so a key missing from the JSON leaves the field null rather
     * than 0.0.
     */
    @Expose
    @SerializedName("balance")
    private Double balance;
    @Expose
    @SerializedName("withdrawalAmount")
    private Double withdrawalAmount;
    @Expose
    @SerializedName("chargeAmount")
    private Double chargeAmount;
    @Expose
    @SerializedName("vatAmount")
    private Double vatAmount;
    @Expose
    @SerializedName("accountResponse")
    private Account accountResponse;

}
