/*
 * Saves a CashDepositResult into the shared ModelManager singleton and reads it back by its class
 * name.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CashDepositResultDAO {

    private ModelManager modelManager;

    public CashDepositResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException is only printed, so the caller cannot tell whether the result was stored.
     */
    public void addCashDepositResultResponseToJSON(CashDepositResult cashDepositResult) {
        try {
            modelManager.addToJson(cashDepositResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public CashDepositResult getCashDepositResultObject() {
        // The lookup uses the key "CashDepositResult", and a null result passes the cast
        // unchanged.
        return (CashDepositResult) modelManager.getObject("CashDepositResult");
    }
}
