/*
 * Saves a ProprietorSearchByPhotoIDResponse through ModelManager and reads it back under the key
 * ProprietorSearchByPhotoIDResponse.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ProprietorSearchByPhotoIDResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addProprietorSearchByPhotoIDResponseInformationToDAO(ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse) {
        try {
            modelManager.addToJson(proprietorSearchByPhotoIDResponse);
        } catch (JsonException e) {
            // Only the stack trace is printed, so the caller cannot tell that the save failed.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored response, cast from what getObject gives; if another type is under that
     * key, the cast throws ClassCastException.
     */
    public ProprietorSearchByPhotoIDResponse getProprietorSearchByPhotoIDRequestObject() {
        return (ProprietorSearchByPhotoIDResponse) modelManager.getObject("ProprietorSearchByPhotoIDResponse");
    }
}
