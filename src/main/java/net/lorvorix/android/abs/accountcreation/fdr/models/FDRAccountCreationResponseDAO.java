/*
 * Saves and loads an FDR account creation response through the shared ModelManager instance; a
 * JsonException on save is printed and not passed on.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class FDRAccountCreationResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addFDRAccountCreationResponseToJSON(FDRAccountCreationResponse fdrAccountResponse) {
        try {
            modelManager.addToJson(fdrAccountResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public FDRAccountCreationResponse getFDRAccountCreationResponseObject() {
        // Looks the object up under the fixed key "FDRAccountCreationResponse"; if another type is
        // stored under that key, the cast throws ClassCastException.
        return (FDRAccountCreationResponse) modelManager.getObject("FDRAccountCreationResponse");
    }

}
