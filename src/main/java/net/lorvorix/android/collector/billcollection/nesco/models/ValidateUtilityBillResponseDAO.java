/*
 * Mirror of the request wrapper for the validate-bill reply. It passes the reply to the shared
 * ModelManager and reads back the object under a fixed key, cast to the reply type.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ValidateUtilityBillResponseDAO {
    private ModelManager modelManager;

    public ValidateUtilityBillResponseDAO() {
        modelManager = ModelManager.getInstance();
    }


    /**
     * A JsonException is only printed, so the caller is never told that storing failed.
     */
    public void addValidateUtiltityBillResponseToDAO(ValidateUtilityBillResponse validateUtilityBillResponse) {
        try {
            modelManager.addToJson(validateUtilityBillResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ValidateUtilityBillResponse getValidateUtilityBillResponseObject() {
        // The cast throws ClassCastException if the stored object under that key is another type.
        return (ValidateUtilityBillResponse) modelManager.getObject("NescoValidateUtilityBillResponse");
    }

}
