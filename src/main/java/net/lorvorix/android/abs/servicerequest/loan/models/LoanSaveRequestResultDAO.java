package net.lorvorix.android.abs.servicerequest.loan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

/**
 * DAO Class for Loan Save Request Result class, to JSON data conversation
 *
 */
public class LoanSaveRequestResultDAO {

    /**
     * Shared ModelManager instance, so every DAO reads and writes the same stored objects.
     */
    private ModelManager modelManager = ModelManager.getInstance();

    public LoanSaveRequestResultDAO() {
    }

    /**
     * * Add obj in JSON data structure
     * @param loanSaveRequestResult Saved Loan Request info
     */
    public void addLoanSaveRequestResponseToJSON(LoanSaveRequestResult loanSaveRequestResult) {
        try {
            // A JsonException is only printed here, so callers get no signal that the object was
            // not stored.
            modelManager.addToJson(loanSaveRequestResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * * Get back the saved obj from JSON
     * @return LoanSaveRequestResult object
     */
    public LoanSaveRequestResult getSaveLoanRequestResponseObject() {
        // Lookup uses the fixed key "LoanSaveRequestResult"; the cast fails if another type was
        // stored under that key.
        return (LoanSaveRequestResult) modelManager.getObject("LoanSaveRequestResult");
    }
}
