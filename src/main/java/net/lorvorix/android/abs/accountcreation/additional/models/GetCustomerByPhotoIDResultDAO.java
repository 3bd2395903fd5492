/*
 * Saves a result object through the shared ModelManager singleton and reads it back under the
 * fixed key "GetCustomerByPhotoIDResult".
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GetCustomerByPhotoIDResultDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addGetCustomerByPhotoIDResultToJSON(GetCustomerByPhotoIDResult getCustomerByPhotoIDResult) {
        try {
            modelManager.addToJson(getCustomerByPhotoIDResult);
        } catch (JsonException e) {
            // The failure is only printed, so the caller gets no sign that the object was not
            // stored.
            e.printStackTrace();
        }
    }

    public GetCustomerByPhotoIDResult getCustomerByPhotoIDResultObject() {
        // The cast throws ClassCastException if the key holds an object of another type.
        return (GetCustomerByPhotoIDResult) modelManager.getObject("GetCustomerByPhotoIDResult");
    }
}
