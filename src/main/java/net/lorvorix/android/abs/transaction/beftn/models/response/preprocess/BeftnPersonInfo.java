/*
 * Lombok bean for a person's id, name, mobile number, and photo content or path.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.preprocess;

import lombok.Data;

@Data
public class BeftnPersonInfo {
    private String personOid;
    private String photoContent;
    private String personFullName;
    private String mobileNo;
    private String photoPath;
}
