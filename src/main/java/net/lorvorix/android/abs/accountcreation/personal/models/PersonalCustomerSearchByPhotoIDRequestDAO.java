/*
 * Stores and fetches the photo-ID search request through the ModelManager returned by getInstance.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonalCustomerSearchByPhotoIDRequestDAO {
    private ModelManager modelManager = ModelManager.getInstance();
    
    public void addPersonalCustomerSearchByPhotoIDInformationToDAO(PersonalCustomerSearchByPhotoIDRequest PersonalCustomerSearchByPhotoIDRequest) {
        try {
            modelManager.addToJson(PersonalCustomerSearchByPhotoIDRequest);
        } catch (JsonException e) {
            // A JsonException is only printed, so the caller is not told that the request was not
            // stored.
            e.printStackTrace();
        }
    }
    
    public PersonalCustomerSearchByPhotoIDRequest getPersonalCustomerSearchByPhotoIDObject() {
        // A null lookup result passes the cast and is returned as null; an object of another type
        // stored under this key throws ClassCastException.
        return (PersonalCustomerSearchByPhotoIDRequest) modelManager.getObject("PersonalCustomerSearchByPhotoIDRequest");
    }
}
