/*
 * Saves a photo-ID search response through the ModelManager and reads it back by the literal key
 * "AOICreationEditingSearchByPhotoIDResponse".
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOICreationEditingSearchByPhotoIDResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addAOICreationEditingSearchByPhotoIDResponseInformationToDAO(AOICreationEditingSearchByPhotoIDResponse aoiEditingSearchByPhotoIDResponse) {
        try {
            modelManager.addToJson(aoiEditingSearchByPhotoIDResponse);
        } catch (JsonException e) {
            // The JsonException is printed and swallowed, so the caller is not told the save
            // failed.
            e.printStackTrace();
        }
    }

    public AOICreationEditingSearchByPhotoIDResponse getAOICreationEditingSearchByPhotoIDRequestObject(){
        // The cast throws ClassCastException if the object stored under this key is of another
        // type.
        return (AOICreationEditingSearchByPhotoIDResponse) modelManager.getObject("AOICreationEditingSearchByPhotoIDResponse");
    }
}
