/*
 * Stores and fetches a BankResponse through the shared ModelManager singleton, using the class's
 * simple name as the lookup key.
 */
package net.lorvorix.android.abs.commons.models.bank;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BankResponseDAO {
    private ModelManager modelManager;

    public BankResponseDAO(){
        modelManager = ModelManager.getInstance();
    }

    public void addBankResponseDAO(BankResponse bankResponse){
        try {
            modelManager.addToJson(bankResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BankResponse getBankResponseObject(){
        // The cast assumes whatever is stored under "BankResponse" is a BankResponse.
        return (BankResponse)modelManager.getObject(BankResponse.class.getSimpleName());
    }
}
