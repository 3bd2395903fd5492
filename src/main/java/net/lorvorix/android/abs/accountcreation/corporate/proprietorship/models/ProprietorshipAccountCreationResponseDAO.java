/*
 * Saves and fetches the account-creation response through the shared ModelManager instance.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ProprietorshipAccountCreationResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    /**
     * A JsonException is only printed, so the caller gets no sign that the save failed.
     */
    public void addProprietorshipAccountCreationResponseInfoToJSON(ProprietorshipAccountCreationResponse proprietorshipAccountCreationResponse) {
        try {
            modelManager.addToJson(proprietorshipAccountCreationResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * If another type is stored under this key, the cast throws ClassCastException; a null lookup
     * result is passed back as null.
     */
    public ProprietorshipAccountCreationResponse getProprietorshipAccountCreationResponseObject() {
        return (ProprietorshipAccountCreationResponse) modelManager.getObject("ProprietorshipAccountCreationResponse");
    }
}
