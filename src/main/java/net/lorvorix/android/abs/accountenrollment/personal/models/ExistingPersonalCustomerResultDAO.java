/*
 * Stores and fetches an ExistingPersonalCustomerResult through the shared ModelManager instance,
 * so a result added through one DAO can be read back through another.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ExistingPersonalCustomerResultDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addExistingPersonalCustomerResultResponseToJSON(ExistingPersonalCustomerResult
                                                                    existingPersonalCustomerResult){

        try {
            modelManager.addToJson(existingPersonalCustomerResult);
        } catch (JsonException e) {
            // A JsonException is only printed, so the caller is not told that storing failed.
            e.printStackTrace();
        }
    }

    public ExistingPersonalCustomerResult getExistingPersonalCustomerResultObject() {

        // Looks the result up under the key ExistingPersonalCustomerResult; the cast throws
        // ClassCastException if another type is stored under that key.
        return (ExistingPersonalCustomerResult)modelManager.getObject("ExistingPersonalCustomerResult");
    }
}
