/*
 * Saves a GetByPinRequestV2 through the shared ModelManager with addToJson and reads it back under
 * the key "GetByPinRequestV2".
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GetByPinRequestV2DAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addGetByPINRequestV2ToDAO(GetByPinRequestV2 getByPinRequestV2) {
        try {
            modelManager.addToJson(getByPinRequestV2);
        } catch (JsonException e) {
            // The JsonException is printed and swallowed, so callers cannot tell the save failed.
            e.printStackTrace();
        }
    }

    public GetByPinRequestV2 getGetByPINRequestV2Object() {
        return (GetByPinRequestV2) modelManager.getObject("GetByPinRequestV2");
    }

}
