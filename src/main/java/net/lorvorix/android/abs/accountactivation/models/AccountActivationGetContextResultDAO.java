/*
 * Saves an AccountActivationGetContextResult into the shared ModelManager instance and reads it
 * back under a fixed string key.
 */
package net.lorvorix.android.abs.accountactivation.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AccountActivationGetContextResultDAO {

    private ModelManager modelManager;

    public AccountActivationGetContextResultDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    public void addAccountGetContextResultToJSON(AccountActivationGetContextResult accountActivationGetContextResult) {

        try {
            modelManager.addToJson(accountActivationGetContextResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public AccountActivationGetContextResult getAccountActivationGetContextResultObject() {
        // The cast assumes that the entry under this key is an AccountActivationGetContextResult.
        return (AccountActivationGetContextResult) modelManager.getObject("AccountActivationGetContextResult");
    }
}
