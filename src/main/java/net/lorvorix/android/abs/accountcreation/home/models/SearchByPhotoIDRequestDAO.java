/*
 * Stores a SearchByPhotoIDRequest in the shared ModelManager instance and reads it back, looking
 * it up by the class's simple name.
 */
package net.lorvorix.android.abs.accountcreation.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SearchByPhotoIDRequestDAO {
    private ModelManager modelManager;

    public SearchByPhotoIDRequestDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addSearchByPhotoIDRequestInformationToDAO(SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest){
        try {
            modelManager.addToJson(proprietorSearchByPhotoIDRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public SearchByPhotoIDRequest getSearchByPhotoIDRequestObject(){
        return (SearchByPhotoIDRequest) modelManager.getObject(SearchByPhotoIDRequest.class.getSimpleName());
    }
}
