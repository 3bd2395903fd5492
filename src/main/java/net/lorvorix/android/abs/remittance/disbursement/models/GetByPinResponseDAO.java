/*
 * Stores a GetByPinResponse in ModelManager and reads it back by the key "GetByPinResponse",
 * casting the result.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GetByPinResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addGetByPINResponseToDAO(GetByPinResponse getByPinResponse) {
        try {
            modelManager.addToJson(getByPinResponse);
        } catch (JsonException e) {
            // A serialisation failure is only printed, and the method returns normally either way.
            e.printStackTrace();
        }
    }

    public GetByPinResponse getGetByPINResponseObject() {
        // Throws ClassCastException if another type is stored under this key.
        return (GetByPinResponse) this.modelManager.getObject("GetByPinResponse");
    }
}
