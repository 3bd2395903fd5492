/*
 * Stores and reads back the deposit context response through the ModelManager instance:
 * addResponse hands the object to addToJson, and getResponse fetches it by a fixed key and casts
 * it.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CorporateServiceGetContextResponseDAO {
    private ModelManager modelManager;

    public CorporateServiceGetContextResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addResponse(CorporateDepositGetContextResponse corporateServiceResponse) {
        try {
            modelManager.addToJson(corporateServiceResponse);

        } catch (JsonException e) {
            // A JsonException is only printed, so the caller gets no sign that the store failed.
            e.printStackTrace();
        }
    }

    public CorporateDepositGetContextResponse getResponse() {
       // The key must match the name under which addToJson filed the object; a stored object of
       // another type throws ClassCastException here.
       return (CorporateDepositGetContextResponse) modelManager.getObject("CorporateDepositGetContextResponse");
    }


}
