/*
 * Saves a VerifyServiceRequest through the shared ModelManager singleton, so any code using that
 * singleton can read it back.
 */
package net.lorvorix.android.abs.ekyc.models;

import lombok.Data;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class VerifyServiceRequestDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addVerifyServiceRequestToDAO(VerifyServiceRequest verifyServiceRequest) {
        try {
            modelManager.addToJson(verifyServiceRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public VerifyServiceRequest getVerifyServiceRequestObject() {
        // A stored object of another type under this key would throw ClassCastException here.
        return (VerifyServiceRequest) modelManager.getObject("VerifyServiceRequest");
    }
}
