/*
 * Holds a joint-account fingerprint check, with its signature threshold, instruction type and
 * signatories, and serialises itself with Gson.
 */
package net.lorvorix.android.abs.commons.models.jointfingerprint;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;

@Data
public class JointAccountFpVerificationModel {
    private float minSignaturesRequired;
    private String operationInstructionType;
    private List<JointFpSignatory> signatories;

    public String toJsonString() {
        Gson gson = new Gson();
        // A default Gson skips null fields, so unset values are absent from the string.
        String jointFpModelJson = gson.toJson(this);
        return jointFpModelJson;
    }
}
