/*
 * Stores and fetches a result object through the ModelManager singleton under the key
 * "PersonListByBankAccountNumberResult".
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonListByBankAccountNumberResultDAO {
    
    private ModelManager modelManager = ModelManager.getInstance();
    
    public void addPersonListResultResponseToJSON(PersonListByBankAccountNumberResult result) {
        try {
            modelManager.addToJson(result);
        } catch (JsonException e) {
            // The error is only printed and not rethrown, so the caller continues as if storing
            // succeeded.
            e.printStackTrace();
        }
    }
    
    public PersonListByBankAccountNumberResult getPersonListResultResponseObject() {
        // Throws ClassCastException if another type is stored under this key.
        return (PersonListByBankAccountNumberResult) modelManager.getObject("PersonListByBankAccountNumberResult");
    }
}
