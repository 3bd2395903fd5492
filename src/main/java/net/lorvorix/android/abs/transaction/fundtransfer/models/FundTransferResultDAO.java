/*
 * Stores and reads a FundTransferResult through the shared ModelManager singleton.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class FundTransferResultDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addFundTransferResultToJSON(FundTransferResult fundTransferResult) {
        try {
            modelManager.addToJson(fundTransferResult);
        } catch (JsonException e) {
            // The error is only printed, so callers never learn that saving failed.
            e.printStackTrace();
        }
    }

    public FundTransferResult getFundTransferResultObject() {
        // A stored value of another type throws ClassCastException here.
        return (FundTransferResult) modelManager.getObject("FundTransferResult");
    }
}
