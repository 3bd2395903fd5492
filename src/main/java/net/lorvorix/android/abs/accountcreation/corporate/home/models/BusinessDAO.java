/*
 * Saves a Business through ModelManager and reads it back under the key Business.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BusinessDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addBusinessInfoToJSON(Business business) {
        try {
            modelManager.addToJson(business);
        } catch (JsonException e) {
            // A failure is only printed, so the caller gets no signal that the save did not
            // happen.
            e.printStackTrace();
        }
    }

    public Business getBusinessObject() {
        return (Business) modelManager.getObject("Business");
    }
}
