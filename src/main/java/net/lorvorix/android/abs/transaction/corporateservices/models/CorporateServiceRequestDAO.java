/*
 * Saves and reads the corporate service request through the ModelManager singleton. Saving hands
 * the object to addToJson, and reading looks it up by the key "CorporateServiceRequest" and casts
 * the result.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CorporateServiceRequestDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addCorporateServiceRequestJSON(CorporateServiceRequest corporateServiceRequest) {
        try {
            modelManager.addToJson(corporateServiceRequest);
        } catch (JsonException e) {
            // A JsonException is printed and then swallowed, so the caller gets no sign that the
            // save failed.
            e.printStackTrace();
        }
    }

    public CorporateServiceRequest getCorporateServiceRequestObject() {
        // If some other type is stored under this key, the cast throws ClassCastException.
        return (CorporateServiceRequest) modelManager.getObject("CorporateServiceRequest");
    }
}
