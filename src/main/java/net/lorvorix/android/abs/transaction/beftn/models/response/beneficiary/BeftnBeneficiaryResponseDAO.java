/*
 * Saves and reads back a BeftnBeneficiaryResponse through the ModelManager returned by
 * getInstance(), so writing and reading depend on that manager's state and not on this object.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BeftnBeneficiaryResponseDAO {
    private ModelManager modelManager;

    public BeftnBeneficiaryResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addBeftnBeneficiaryResponse(BeftnBeneficiaryResponse beftnBeneficiaryResponse) {
        // On JsonException the stack trace is printed and the method returns normally, so callers
        // get no signal that nothing was stored.
        try {
            modelManager.addToJson(beftnBeneficiaryResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BeftnBeneficiaryResponse getBeftnBeneficiaryResponse() {
        // Looks up by the literal key "BeftnBeneficiaryResponse"; the cast throws
        // ClassCastException if another type is stored under it.
        return (BeftnBeneficiaryResponse) modelManager.getObject("BeftnBeneficiaryResponse");
    }
}
