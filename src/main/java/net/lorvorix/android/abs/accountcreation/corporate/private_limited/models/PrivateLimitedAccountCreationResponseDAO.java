/*
 * Stores and fetches the account creation response through the ModelManager singleton. The add
 * method passes the object to addToJson, and the getter reads it back under the key
 * "PrivateLimitedAccountCreationResponse".
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PrivateLimitedAccountCreationResponseDAO {

    private ModelManager modelManager;

    public PrivateLimitedAccountCreationResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addPrivateLimitedAccountCreationResponseInfoToJSON(PrivateLimitedAccountCreationResponse privateLimitedAccountCreationResponse) {
        try {
            modelManager.addToJson(privateLimitedAccountCreationResponse);
        } catch (JsonException e) {
            // A failed write is only printed, so the caller carries on with no sign that it
            // failed.
            e.printStackTrace();
        }
    }

    public PrivateLimitedAccountCreationResponse getPrivateLimitedAccountCreationResponseObject() {
        // The cast throws ClassCastException if that key holds another type, and a null lookup
        // result comes back as null.
        return (PrivateLimitedAccountCreationResponse) modelManager.getObject("PrivateLimitedAccountCreationResponse");
    }
}
