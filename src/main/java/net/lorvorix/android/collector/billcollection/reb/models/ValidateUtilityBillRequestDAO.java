/*
 * Hands a ValidateUtilityBillRequest to the shared ModelManager instance, and reads one back by
 * the key "ValidateUtilityBillRequest", casting the result to that type.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ValidateUtilityBillRequestDAO {
    private ModelManager modelManager = ModelManager.getInstance();


    public void addValidateUtiltityBillRequestToDAO(ValidateUtilityBillRequest validateUtilityBillRequest) {
        try {
            modelManager.addToJson(validateUtilityBillRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ValidateUtilityBillRequest getValidateUtilityBillRequestObject() {
        return (ValidateUtilityBillRequest) modelManager.getObject("ValidateUtilityBillRequest");
    }
}
