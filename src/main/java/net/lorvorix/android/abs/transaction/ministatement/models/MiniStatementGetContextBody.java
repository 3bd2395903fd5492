/*
 * Holds the charge and VAT amounts and the account details returned with mini statement context,
 * reusing the cash deposit Account model for the account.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Data
public class MiniStatementGetContextBody {
    /**
     * A boxed Double stays null when its key is absent.
     */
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
