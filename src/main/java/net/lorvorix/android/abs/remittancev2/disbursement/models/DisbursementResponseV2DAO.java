/*
 * Saves a DisbursementResponseV2 through the shared ModelManager instance with addToJson and reads
 * it back under the key "DisbursementResponseV2".
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class DisbursementResponseV2DAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addDisbursementResponseV2ToDAO(DisbursementResponseV2 disbursementResponse) {
        try {
            modelManager.addToJson(disbursementResponse);
        } catch (JsonException e) {
            // The JsonException is printed and swallowed, so the caller cannot tell that the save
            // failed.
            e.printStackTrace();
        }
    }

    public DisbursementResponseV2 getDisbursementResponseV2Object() {
        // The cast throws ClassCastException if an object of another type is stored under that
        // key, while a null result passes through as null.
        return (DisbursementResponseV2) modelManager.getObject("DisbursementResponseV2");
    }
}
