/*
 * Stores a ValidateRequest in the shared ModelManager and reads it back under the key
 * ValidateRequest, casting the stored object.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ValidateRequestDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addValidateUtiltityBillRequestToDAO(ValidateRequest validateRequest) {
        try {
            // A JsonException is printed and swallowed, so the caller cannot tell that storing
            // failed.
            modelManager.addToJson(validateRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ValidateRequest getValidateRequestObject() {
        return (ValidateRequest) modelManager.getObject("ValidateRequest");
    }
}
