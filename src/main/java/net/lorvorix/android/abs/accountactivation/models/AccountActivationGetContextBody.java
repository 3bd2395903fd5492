/*
 * Gson model for the body of an account-activation context response, holding one account record
 * under the JSON key accountResponse.
 */
package net.lorvorix.android.abs.accountactivation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Data
public class AccountActivationGetContextBody {

    @Expose
    @SerializedName(value = "accountResponse")
    private Account accountResponse;


}
