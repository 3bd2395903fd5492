/*
 * Carries one signatory's data for a joint fingerprint check; Lombok's @Data adds getters,
 * setters, equals and toString.
 */
package net.lorvorix.android.abs.commons.models.jointfingerprint;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class JointFpSignatory {
    private String fpMatchMode;
    private String clientSideSDK;
    private String serverSideSDK;
    /**
     * These two fields map to snake_case JSON keys, while the others keep their field names.
     */
    @SerializedName("photo_string")
    private String photoString;

    @SerializedName("finger_list")
    private String fingerList;
    private String idType;
    private String idNo;
    private String name;
    private String isSignatureMandatory;
}
