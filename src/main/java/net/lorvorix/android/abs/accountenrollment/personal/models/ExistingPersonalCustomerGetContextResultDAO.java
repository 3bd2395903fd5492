/*
 * Saves and loads an ExistingPersonalCustomerGetContextResult through the shared ModelManager
 * singleton. The add method passes the object to addToJson, and the get method looks it up by its
 * class-name string and casts the result back.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ExistingPersonalCustomerGetContextResultDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addExistingPersonalCustomeryGetContextResultToJSON(ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult) {
        try {
            modelManager.addToJson(existingPersonalCustomerGetContextResult);
        } catch (JsonException exception) {
            exception.printStackTrace();
        }
    }

    public ExistingPersonalCustomerGetContextResult getExistingPersonalCustomerGetContextResultObject() {
        // The cast throws ClassCastException if another type is stored under this key.
        return (ExistingPersonalCustomerGetContextResult) modelManager.getObject("ExistingPersonalCustomerGetContextResult");
    }
}
