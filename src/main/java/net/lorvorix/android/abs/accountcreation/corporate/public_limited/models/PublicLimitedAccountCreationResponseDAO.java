/*
 * Saves a PublicLimitedAccountCreationResponse through the shared ModelManager and reads it back;
 * a JsonException on save is only printed, so the caller gets no sign of failure.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PublicLimitedAccountCreationResponseDAO {

    private ModelManager modelManager;

    public PublicLimitedAccountCreationResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addPublicLimitedAccountCreationResponseInfoToJSON(PublicLimitedAccountCreationResponse publicLimitedAccountCreationResponse) {
        try {
            modelManager.addToJson(publicLimitedAccountCreationResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public PublicLimitedAccountCreationResponse getPublicLimitedAccountCreationResponse() {
        // Looks the object up under the class's simple name and casts it; if another type is
        // stored under that key, the cast throws ClassCastException.
        return (PublicLimitedAccountCreationResponse) modelManager.getObject("PublicLimitedAccountCreationResponse");
    }

}
