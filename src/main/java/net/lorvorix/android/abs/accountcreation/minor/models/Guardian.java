/*
 * Guardian data with accessors from @Data. String fields start as "" so getters give no null until
 * a field is set to null, while fingerprint and enrolledFpList start null. The field names match
 * the school package's Guardian, so JSON from one reads fully into the other.
 */
package net.lorvorix.android.abs.accountcreation.minor.models;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.abs.home.models.Fingerprint;

@Data
public class Guardian {
    private String personOid = "";
    private String name = "";
    private String title = "";
    private String gender = "";
    private String dob = "";
    private String introducer = "";
    private String mobileNumber = "";
    private String photoID = "";
    private String photoIDType = "";
    private String photoIDIssuance = "";
    private String customerQrCode = "";
    private String customerPhoto = "";
    private String photoIDFront = "";
    private String photoIDBack = "";
    private String customerState = "";
    private String fpDataState = "";
    private Fingerprint fingerprint;
    private List<String> enrolledFpList;
}
