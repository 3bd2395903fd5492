/*
 * Stores and fetches a LoanSaveRequest through the shared ModelManager singleton, with the object
 * retrieved under the key LoanSaveRequest.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class LoanSaveRequestDao {

    private ModelManager modelManager;

    public LoanSaveRequestDao() {this.modelManager = ModelManager.getInstance();}

        public void addLoanRequestToJSON(LoanSaveRequest loanSaveRequest){
            try {
                modelManager.addToJson(loanSaveRequest);
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

    public LoanSaveRequest getLoanRequestObject(){
        // The cast throws ClassCastException if another type is stored under this key; a null
        // result passes through.
        return (LoanSaveRequest) modelManager.getObject("LoanSaveRequest");
    }
}
