/*
 * Stores a SearchByPhotoIDResponse in the shared ModelManager instance and reads it back by the
 * key SearchByPhotoIDResponse, the class's simple name. The getter casts whatever is found under
 * that key.
 */
package net.lorvorix.android.abs.accountcreation.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SearchByPhotoIDResponseDAO {
    private ModelManager modelManager;

    public SearchByPhotoIDResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addSearchByPhotoIDResponseInformationToDAO(SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse){
        try {
            modelManager.addToJson(proprietorSearchByPhotoIDResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public SearchByPhotoIDResponse getSearchByPhotoIDResponseObject(){
        return (SearchByPhotoIDResponse) modelManager.getObject(SearchByPhotoIDResponse.class.getSimpleName());
    }
}
