/*
 * Stores and reads back a deposit transaction through the shared ModelManager instance: the add
 * method passes the object to addToJson, and the get method looks it up by the string
 * DepositTransaction and casts the result.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class DepositTransactionResponseDAO {
    private ModelManager modelManager;

    public DepositTransactionResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addDepositTransactionResponseJSON(DepositTransaction depositTransaction) {
        try {
            modelManager.addToJson(depositTransaction);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public DepositTransaction getDepositTransactionResponseObject() {
        return (DepositTransaction) modelManager.getObject(DepositTransaction.class.getSimpleName());
    }

}
