/*
 * Hands a ValidateUtilityBillResponse to the shared ModelManager instance and reads one back by
 * the key "ValidateUtilityBillResponse", casting it. If an object of another type is stored there,
 * the cast throws ClassCastException.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ValidateUtilityBillResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();


    public void addValidateUtiltityBillResponseToDAO(ValidateUtilityBillResponse validateUtilityBillResponse) {
        try {
            modelManager.addToJson(validateUtilityBillResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ValidateUtilityBillResponse getValidateUtilityBillResponseObject() {
        return (ValidateUtilityBillResponse) modelManager.getObject("ValidateUtilityBillResponse");
    }
}
