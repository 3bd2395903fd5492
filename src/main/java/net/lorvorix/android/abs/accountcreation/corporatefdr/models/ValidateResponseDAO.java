/*
 * Thin wrapper over the ModelManager singleton that saves a ValidateResponse into the shared model
 * store and reads one back by its fixed key.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ValidateResponseDAO {

    private ModelManager modelManager;

    public ValidateResponseDAO(){
        modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException from the store is only printed, so the caller gets no signal that saving
     * failed.
     */
    public void addValidateUtiltityBillResponseToDAO(ValidateResponse validateResponse){
        try {
            modelManager.addToJson(validateResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ValidateResponse getValidateResponseObject(){
        // Cast of whatever sits under this key, so a stored object of another type throws
        // ClassCastException, while a null passes the cast unchanged.
        return (ValidateResponse) modelManager.getObject("NescoValidateUtilityBillResponse");
    }
}
