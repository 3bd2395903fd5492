/*
 * Wraps the ModelManager singleton to store a BalanceEnquiryGetContextResult and to fetch one back
 * under a string key equal to the class name.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BalanceEnquiryGetContextResultDAO {

    private ModelManager modelManager;


    public BalanceEnquiryGetContextResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addBalanceEnquiryGetContextResultToJSON(BalanceEnquiryGetContextResult balanceEnquiryGetContextResult) {

        // A JsonException from the store is printed and swallowed, so the caller gets no sign that
        // the result was not saved.
        try {
            modelManager.addToJson(balanceEnquiryGetContextResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BalanceEnquiryGetContextResult getBalanceEnquiryGetContextResultObject(){


        // The cast throws ClassCastException if the object held under that key is of another type.
        return (BalanceEnquiryGetContextResult) modelManager.getObject("BalanceEnquiryGetContextResult");

    }
}
