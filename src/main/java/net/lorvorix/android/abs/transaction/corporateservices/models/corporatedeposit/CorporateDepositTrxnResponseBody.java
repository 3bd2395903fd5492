/*
 * Carries the ids and the customer receipt of a corporate deposit transaction, and can write
 * itself to JSON.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class CorporateDepositTrxnResponseBody {

    private String csbrequestId;
    private String transactionId;
    private String traceId;
    private CorporateDepositCustomerReceipt customerReceipt;

    public String toJsonString(){
        // Default Gson omits any id or receipt that is null.
        return new Gson().toJson(this);
    }
}
