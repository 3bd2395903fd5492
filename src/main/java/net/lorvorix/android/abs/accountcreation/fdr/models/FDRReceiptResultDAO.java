/*
 * Saves and reads an FDRReceiptResult through the ModelManager instance obtained at construction.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class FDRReceiptResultDAO {
    private ModelManager modelManager;

    public FDRReceiptResultDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    public void addFDRReceiptResultToJSON(FDRReceiptResult fdrReceiptResult) {

        // A JsonException is only printed, so the caller gets no signal that the save failed.
        try {
            modelManager.addToJson(fdrReceiptResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public FDRReceiptResult getFDRReceiptResultObject() {
        // Looks the object up by key and casts it, so a different type under that key throws
        // ClassCastException.
        return (FDRReceiptResult) modelManager.getObject("FDRReceiptResult");
    }
}
