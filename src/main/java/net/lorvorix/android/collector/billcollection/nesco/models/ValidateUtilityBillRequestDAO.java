/*
 * Thin wrapper over the shared ModelManager singleton. One method hands it a validate-bill
 * request, and the other returns the object it holds under a fixed key, cast to the request type.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ValidateUtilityBillRequestDAO {

    private ModelManager modelManager;

    public ValidateUtilityBillRequestDAO() {
        modelManager = ModelManager.getInstance();
    }


    /**
     * A JsonException is printed and not rethrown, so this call returns normally whether or not
     * the object was stored.
     */
    public void addValidateUtiltityBillRequestToDAO(ValidateUtilityBillRequest validateUtilityBillRequest) {
        try {
            modelManager.addToJson(validateUtilityBillRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ValidateUtilityBillRequest getValidateUtilityBillRequestObject() {
        // The cast throws ClassCastException if the object under that key has a different type.
        return (ValidateUtilityBillRequest) modelManager.getObject("NescoValidateUtilityBillRequest");
    }
}
