/*
 * Saves a GetByPinResponseV2 through the shared ModelManager with addToJson and fetches it back by
 * the key "GetByPinResponseV2".
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GetByPinResponseV2DAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addGetByPINResponseV2ToDAO(GetByPinResponseV2 getByPinResponse) {
        try {
            modelManager.addToJson(getByPinResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public GetByPinResponseV2 getGetByPINResponseV2Object() {
        // An object of another type under that key makes this cast throw ClassCastException, while
        // null passes through as null.
        return (GetByPinResponseV2) modelManager.getObject("GetByPinResponseV2");
    }
}
