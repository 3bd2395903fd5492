/*
 * Saves a photo ID search response into the shared ModelManager singleton and reads it back by
 * key. A JsonException while saving is only printed, not passed to the caller.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOIEditingSearchByPhotoIDResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public AOIEditingSearchByPhotoIDResponseDAO() {
    }

    public void addAOIEditingSearchByPhotoIDResponseInformationToDAO(AOIEditingSearchByPhotoIDResponse aoiEditingSearchByPhotoIDResponse) {
        try {
            modelManager.addToJson(aoiEditingSearchByPhotoIDResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entry stored under the response key, cast to AOIEditingSearchByPhotoIDResponse;
     * an entry of another type throws ClassCastException.
     */
    public AOIEditingSearchByPhotoIDResponse getAOIEditingSearchByPhotoIDRequestObject() {
        return (AOIEditingSearchByPhotoIDResponse) modelManager.getObject("AOIEditingSearchByPhotoIDResponse");
    }
}
