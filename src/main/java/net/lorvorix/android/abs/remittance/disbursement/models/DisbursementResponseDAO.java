/*
 * Saves a DisbursementResponse into ModelManager and fetches it back by the key
 * "DisbursementResponse", casting the result.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class DisbursementResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addDisbursementResponseToDAO(DisbursementResponse disbursementResponse) {
        try {
            modelManager.addToJson(disbursementResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public DisbursementResponse getDisbursementResponseObject() {
        // Throws ClassCastException if something other than a DisbursementResponse is stored under
        // this key.
        return (DisbursementResponse) this.modelManager.getObject("DisbursementResponse");
    }
}
