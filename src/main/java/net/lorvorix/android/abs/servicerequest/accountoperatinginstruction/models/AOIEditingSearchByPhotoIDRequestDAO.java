/*
 * Saves a photo ID search request into the shared ModelManager singleton and reads it back by key.
 * A JsonException while saving is only printed, so a failed save looks the same to the caller as a
 * successful one.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOIEditingSearchByPhotoIDRequestDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public AOIEditingSearchByPhotoIDRequestDAO() {
    }

    public void addAOIEditingSearchByPhotoIDRequestInformationToDAO(AOIEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest) {
        try {
            modelManager.addToJson(aoiEditingSearchByPhotoIDRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public AOIEditingSearchByPhotoIDRequest getAOIEditingSearchByPhotoIDRequestObject() {
        // The stored entry is cast to the request type, so an object of another type under this
        // key throws ClassCastException here.
        return (AOIEditingSearchByPhotoIDRequest) modelManager.getObject("AOIEditingSearchByPhotoIDRequest");
    }
}
