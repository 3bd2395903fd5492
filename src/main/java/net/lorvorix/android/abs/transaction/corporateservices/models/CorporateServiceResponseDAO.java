/*
 * Saves and reads CorporateServiceGetContextResult objects through the ModelManager singleton,
 * despite the Response names on the class and its methods. Reading looks the object up by the key
 * "CorporateServiceGetContextResult".
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CorporateServiceResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addCorporateServiceResponseJSON(CorporateServiceGetContextResult corporateServiceResponse) {
        try {
            modelManager.addToJson(corporateServiceResponse);
        } catch (JsonException e) {
            // The exception is only printed, so a failed save goes unnoticed by the caller.
            e.printStackTrace();
        }
    }

    public CorporateServiceGetContextResult getCorporateServiceResponseObject() {
        // A cast from another stored type under this key would throw ClassCastException.
        return (CorporateServiceGetContextResult) modelManager.getObject("CorporateServiceGetContextResult");
    }
}
