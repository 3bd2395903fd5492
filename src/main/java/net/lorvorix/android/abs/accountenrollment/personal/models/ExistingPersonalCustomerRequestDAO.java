/*
 * Stores and fetches the ExistingPersonalCustomerRequest model through the singleton ModelManager.
 * Both methods use the manager captured in the constructor.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ExistingPersonalCustomerRequestDAO {
    private ModelManager modelManager;

    public ExistingPersonalCustomerRequestDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    public void addExistingPersonalCustomerRequestResponseToJSON(ExistingPersonalCustomerRequest existingPersonalCustomerRequest) {
        try {
            // A JsonException is printed and swallowed, so the caller cannot tell whether the
            // model was saved.
            this.modelManager.addToJson(existingPersonalCustomerRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ExistingPersonalCustomerRequest getExistingPersonalCustomerRequestObject() {
        // The lookup uses a literal class-name key. A value of another type under that key would
        // make this cast throw ClassCastException.
        return (ExistingPersonalCustomerRequest) this.modelManager.getObject("ExistingPersonalCustomerRequest");
    }
}
