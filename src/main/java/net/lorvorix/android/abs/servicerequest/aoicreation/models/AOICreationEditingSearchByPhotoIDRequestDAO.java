/*
 * Saves a photo-ID search request through the ModelManager and reads it back by the literal key
 * "AOICreationEditingSearchByPhotoIDRequest".
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOICreationEditingSearchByPhotoIDRequestDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addAOIEditingSearchByPhotoIDRequestInformationToDAO(AOICreationEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest) {
        try {
            modelManager.addToJson(aoiEditingSearchByPhotoIDRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public AOICreationEditingSearchByPhotoIDRequest getAOICreationEditingSearchByPhotoIDRequestObject(){
        // The key is a fixed string, so renaming the class does not change it.
        return (AOICreationEditingSearchByPhotoIDRequest) modelManager.getObject("AOICreationEditingSearchByPhotoIDRequest");
    }
}
