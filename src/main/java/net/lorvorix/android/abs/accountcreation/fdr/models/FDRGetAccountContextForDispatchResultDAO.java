/*
 * Saves and loads the dispatch variant of the account-context result through the shared
 * ModelManager singleton, reading it back under the key "FDRGetAccountContextForDispatchResult".
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class FDRGetAccountContextForDispatchResultDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addFDRAccountResponseForDispatchToJSON(FDRGetAccountContextForDispatchResult fdrAccountResponse) {
        try {
            // A JsonException is only printed, so the caller gets no sign that the save failed.
            modelManager.addToJson(fdrAccountResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public FDRGetAccountContextForDispatchResult getFDRAccountResponseForDispatchObject() {
        // The cast throws ClassCastException if the object stored under this key has another type.
        return (FDRGetAccountContextForDispatchResult) modelManager.getObject("FDRGetAccountContextForDispatchResult");
    }
}
