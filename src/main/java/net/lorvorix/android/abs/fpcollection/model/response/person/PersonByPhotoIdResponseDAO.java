/*
 * Passes a photo-ID person response to the shared ModelManager singleton and fetches it back by
 * key.
 */
package net.lorvorix.android.abs.fpcollection.model.response.person;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonByPhotoIdResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addResponse(GetPersonByPhotoIdResponse getPersonByPhotoIdResponse){
        try {
            modelManager.addToJson(getPersonByPhotoIdResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public GetPersonByPhotoIdResponse getResponse(){
        // The cast assumes the object stored under this key is a GetPersonByPhotoIdResponse.
        return (GetPersonByPhotoIdResponse) modelManager.getObject("GetPersonByPhotoIdResponse");
    }

}
