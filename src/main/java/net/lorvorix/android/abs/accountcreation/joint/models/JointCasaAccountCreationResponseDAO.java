/*
 * Saves and loads the joint CASA account creation response in the shared ModelManager store, where
 * it is read back under the key "JointCasaAccountCreationResponse".
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class JointCasaAccountCreationResponseDAO {

    private ModelManager modelManager;

    public JointCasaAccountCreationResponseDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException is printed and swallowed, so a failed save leaves the caller unaware.
     */
    public void addJointCasaAccountCreationResponseDAO(JointCasaAccountCreationResponse response) {
        try {
            modelManager.addToJson(response);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts whatever is stored under that key to the response type.
     */
    public JointCasaAccountCreationResponse getJointCasaAccountCreationResponse() {
        return (JointCasaAccountCreationResponse) modelManager.getObject("JointCasaAccountCreationResponse");
    }
}
