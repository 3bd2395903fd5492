/*
 * Holds the body of a context response as Gson maps it from JSON: the balance, the charge and VAT
 * amounts, and an Account from the cash-deposit models; Lombok's @Data adds setters, equals,
 * hashCode and toString.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Data
public class BalanceEnquiryGetContextBody {

    /**
     * The amounts are boxed Doubles, so a key missing from the JSON leaves null, not 0.0, and
     * unboxing it throws.
     */
    @SerializedName("balance")
    @Expose
    private Double balance;
    @SerializedName("chargeAmount")
    @Expose
    private Double chargeAmount;
    @SerializedName("vatAmount")
    @Expose
    private Double vatAmount;
    @SerializedName("accountResponse")
    @Expose
    private Account accountResponse;

    public Double getBalance() {
        return balance;
    }

    public Double getChargeAmount() {
        return chargeAmount;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public Account getAccountResponse() {
        return accountResponse;
    }
}
