/*
 * Stores and retrieves an AccountActivationResult through the ModelManager singleton, which each
 * DAO fetches once in its constructor.
 */
package net.lorvorix.android.abs.accountactivation.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AccountActivationResultDAO {

    private ModelManager modelManager;

    public AccountActivationResultDAO(){

        modelManager = ModelManager.getInstance();
    }
    public void addAccountAccountResultToJSON(AccountActivationResult accountAccountResult){
        try {
            // A JsonException is printed and not rethrown, so callers cannot tell that the result
            // was not stored.
            modelManager.addToJson(accountAccountResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }
    public AccountActivationResult getAccountActivationResultObject(){
        // Looks the object up by the key "AccountActivationResult" and casts it, so any other type
        // stored under that key causes a ClassCastException.
        return (AccountActivationResult) modelManager.getObject("AccountActivationResult");
    }

}
