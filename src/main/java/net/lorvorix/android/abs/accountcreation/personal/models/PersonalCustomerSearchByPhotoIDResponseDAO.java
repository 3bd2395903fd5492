/*
 * Stores and fetches the photo-ID search response through the ModelManager from getInstance,
 * mirroring the request DAO.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonalCustomerSearchByPhotoIDResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();
    
    public void addPersonalCustomerSearchByPhotoIDResponseInformationToDAO(PersonalCustomerSearchByPhotoIDResponse PersonalCustomerSearchByPhotoIDResponse) {
        try {
            modelManager.addToJson(PersonalCustomerSearchByPhotoIDResponse);
        } catch (JsonException e) {
            // Failures from addToJson are only printed, so the caller gets no signal that nothing
            // was stored.
            e.printStackTrace();
        }
    }
    
    public PersonalCustomerSearchByPhotoIDResponse getPersonalCustomerSearchByPhotoIDResponseObject() {
        // Returns null when the lookup does, and throws ClassCastException if another type sits
        // under this key.
        return (PersonalCustomerSearchByPhotoIDResponse) modelManager.getObject("PersonalCustomerSearchByPhotoIDResponse");
    }
}
