/*
 * Passes a JointAccountFpVerificationModel to the shared ModelManager and later fetches it back
 * under the key "JointAccountFpVerificationModel", casting the result.
 */
package net.lorvorix.android.abs.commons.models.jointfingerprint;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class JointAccountFpVerificationDAO {
    private ModelManager modelManager;

    public JointAccountFpVerificationDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addJoinFingerprintVerificationModelToJSON(JointAccountFpVerificationModel jointFingerprintVerificationModel){
        try {
            modelManager.addToJson(jointFingerprintVerificationModel);
        } catch (JsonException e) {
            // Failures are printed and swallowed, so callers get no signal that the model was not
            // added.
            e.printStackTrace();
        }
    }

    public JointAccountFpVerificationModel getJointFingerprintVerificationModel(){
        // The cast throws ClassCastException if an object of another type sits under this key.
        return (JointAccountFpVerificationModel) modelManager.getObject("JointAccountFpVerificationModel");
    }
}
