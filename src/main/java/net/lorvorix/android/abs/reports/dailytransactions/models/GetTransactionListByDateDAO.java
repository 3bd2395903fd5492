/*
 * Stores and reads a GetTransactionListByDateResult through the shared ModelManager store, looking
 * it up under the key "GetTransactionListByDateResult". A JsonException raised while saving is
 * printed and not passed on, so the caller cannot tell that the save failed.
 */
package net.lorvorix.android.abs.reports.dailytransactions.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GetTransactionListByDateDAO {


    private ModelManager modelManager;

    public GetTransactionListByDateDAO() {
        this.modelManager = modelManager.getInstance();
    }

    public void addGetTransactionListByDateDataToDAO(GetTransactionListByDateResult getTransactionListByDateResult) {
        try {
            modelManager.addToJson(getTransactionListByDateResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public GetTransactionListByDateResult getTransactionListByDateObject() {
        return (GetTransactionListByDateResult) modelManager.getObject("GetTransactionListByDateResult");
    }

}
