/*
 * Saves a ProprietorSearchByPhotoIDRequest through ModelManager and reads it back under the key
 * ProprietorSearchByPhotoIDRequest.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ProprietorSearchByPhotoIDRequestDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addProprietorSearchByPhotoIDRequestInformationToDAO(ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
        try {
            modelManager.addToJson(proprietorSearchByPhotoIDRequest);
        } catch (JsonException e) {
            // The JsonException is only printed, so to the caller a failed save looks the same as
            // a successful one.
            e.printStackTrace();
        }
    }

    public ProprietorSearchByPhotoIDRequest getProprietorSearchByPhotoIDRequestObject() {
        // If an object of another type is stored under this key, the cast throws
        // ClassCastException.
        return (ProprietorSearchByPhotoIDRequest) modelManager.getObject("ProprietorSearchByPhotoIDRequest");
    }
}
