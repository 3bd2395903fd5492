/*
 * Same save-and-load pair as the dispatch DAO, but for FDRGetAccountContextResult, going through
 * the shared ModelManager singleton.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class FDRGetAccountContextResultDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addFDRAccountResponseToJSON(FDRGetAccountContextResult fdrAccountResponse) {
        try {
            // Failures are printed and swallowed, so callers cannot tell whether the result was
            // stored.
            modelManager.addToJson(fdrAccountResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public FDRGetAccountContextResult getFDRAccountResponseObject() {
        return (FDRGetAccountContextResult) modelManager.getObject("FDRGetAccountContextResult");
    }
}
