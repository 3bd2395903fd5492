/*
 * Wraps the shared ModelManager instance to store and fetch a CashWithdrawGetContextResult.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CashWithdrawGetContextResultDAO {

    private ModelManager modelManager;

    public CashWithdrawGetContextResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    /**
     * Passes the result to ModelManager.addToJson. A JsonException is caught and its stack trace
     * printed, and the call then returns normally.
     */
    public void addCashDepositGetContextResultToJSON(CashWithdrawGetContextResult cashWithdrawGetContextResult) {
        try {
            modelManager.addToJson(cashWithdrawGetContextResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the object stored under the key "CashWithdrawGetContextResult" and casts it. A null
     * lookup returns null, and an object of another type throws ClassCastException.
     */
    public CashWithdrawGetContextResult getCashWithdrawGetContextResultObject(){
        return (CashWithdrawGetContextResult) modelManager.getObject("CashWithdrawGetContextResult");
    }

}
