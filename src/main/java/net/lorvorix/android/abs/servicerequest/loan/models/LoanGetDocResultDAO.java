/*
 * Saves a LoanRequiredDocResult through the shared ModelManager singleton and reads it back under
 * the key LoanRequiredDocResult.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class LoanGetDocResultDAO {
    private ModelManager modelManager;


    public LoanGetDocResultDAO(){
        modelManager = ModelManager.getInstance();
    }
    public void addLoanDocResponseToJSON(LoanRequiredDocResult fdrAccountResponse){
        try {
            modelManager.addToJson(fdrAccountResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public LoanRequiredDocResult getDocResponseObject(){
        // The cast throws ClassCastException if this key holds an object of another type.
        return (LoanRequiredDocResult) modelManager.getObject("LoanRequiredDocResult");
    }
}
