/*
 * Stores the authentication response and reads it back through a ModelManager obtained in the
 * constructor.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AuthenticateUserResponseModelDAO {
    private ModelManager modelManager;

    public AuthenticateUserResponseModelDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addAuthenticateResponseInfoToJSON(AuthenticateUserResponse authenticateUserResponse){
        try {
            // A JsonException is only printed, so the caller cannot tell whether storing failed.
            modelManager.addToJson(authenticateUserResponse);
        } catch (JsonException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public AuthenticateUserResponse getAuthenticateResponseObject() {
        // Looks the response up by the literal class name. The cast throws ClassCastException if
        // an object of another type is stored under that key.
        return (AuthenticateUserResponse) this.modelManager.getObject("AuthenticateUserResponse");
    }
}
