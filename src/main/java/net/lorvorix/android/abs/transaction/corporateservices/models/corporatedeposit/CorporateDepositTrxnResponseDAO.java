/*
 * Stores and retrieves a corporate deposit transaction response through the ModelManager
 * singleton, which the constructor fetches once.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CorporateDepositTrxnResponseDAO {

    private ModelManager modelManager;

    public CorporateDepositTrxnResponseDAO(){
        modelManager = ModelManager.getInstance();
    }

    public void addResponse(CorporateDepositTrxnResponse corporateDepositTrxnResponse) {
        try {
            modelManager.addToJson(corporateDepositTrxnResponse);
        } catch (JsonException e) {
            // The exception is only printed, so the caller of addResponse gets no signal that
            // storing failed.
            e.printStackTrace();
        }
    }

    public CorporateDepositTrxnResponse getResponse() {
        // Looks the response up by this literal key and casts it, so whatever is stored under that
        // key must be a CorporateDepositTrxnResponse.
        return (CorporateDepositTrxnResponse) modelManager.getObject("CorporateDepositTrxnResponse");
    }
}
