/*
 * Saves and reads a BalanceEnquiryResult through the shared ModelManager singleton.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BalanceEnquiryResultDAO {

    private ModelManager modelManager=ModelManager.getInstance();

    public void addBalanceEnquiryResultResponseToJSON(BalanceEnquiryResult balanceEnquiryResult) {
        try {
            // A JsonException from storing is only logged, so callers cannot tell whether the save
            // worked.
            modelManager.addToJson(balanceEnquiryResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BalanceEnquiryResult getBalanceEnquiryResultObject() {
        // The key is the simple class name; the cast throws ClassCastException if another type is
        // stored under it.
        return (BalanceEnquiryResult) modelManager.getObject(BalanceEnquiryResult.class.getSimpleName());
    }
}
