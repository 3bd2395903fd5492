/*
 * Stores and fetches a CashWithdrawResult through the shared ModelManager instance; a
 * JsonException while storing is printed, not thrown.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CashWithdrawResultDAO {

    private ModelManager modelManager;

    public CashWithdrawResultDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    public void addCashWithdrawResultResponseToJSON(CashWithdrawResult cashDepositResult) {
        try {
            modelManager.addToJson(cashDepositResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public CashWithdrawResult getCashWithdrawResultObject() {
        // Lookup uses the key "CashWithdrawResult"; an object of another type under that key makes
        // this cast throw ClassCastException.
        CashWithdrawResult cashWithdrawResult =
                (CashWithdrawResult) modelManager.getObject("CashWithdrawResult");
        return cashWithdrawResult;
    }

}
