/*
 * Stores and fetches the minor account creation response through the shared ModelManager
 * singleton. Storing goes through addToJson; fetching casts whatever the manager holds under a
 * fixed key.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MinorAccountCreationResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addMinorAccountCreationResponseToDAO(MinorAccountCreationResponse minorAccountCreationResponse) {

        try {
            // A JsonException is only printed, so the caller gets no signal that the response was
            // not stored.
            this.modelManager.addToJson(minorAccountCreationResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public MinorAccountCreationResponse getMinorAccountCreationResponseObject() {
        // The cast throws ClassCastException if that key holds an object of another type.
        return (MinorAccountCreationResponse) this.modelManager.getObject("SchoolAccountCreationResponse");
    }
}
