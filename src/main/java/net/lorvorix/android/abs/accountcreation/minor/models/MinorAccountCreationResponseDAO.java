/*
 * Saves and loads the account creation response through the shared ModelManager singleton, so any
 * class using that instance sees the saved response.
 */
package net.lorvorix.android.abs.accountcreation.minor.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MinorAccountCreationResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addMinorAccountCreationResponseToDAO(MinorAccountCreationResponse minorAccountCreationResponse) {
        try {
            modelManager.addToJson(minorAccountCreationResponse);
        } catch (JsonException e) {
            // The JsonException is only printed and not rethrown, so callers cannot tell a failed
            // save from a successful one.
            e.printStackTrace();
        }
    }

    public MinorAccountCreationResponse getMinorAccountCreationResponseObject() {
        // The lookup uses a literal key, and the cast throws ClassCastException if a different
        // type is stored under it.
        return (MinorAccountCreationResponse) modelManager.getObject("MinorAccountCreationResponse");
    }
}
