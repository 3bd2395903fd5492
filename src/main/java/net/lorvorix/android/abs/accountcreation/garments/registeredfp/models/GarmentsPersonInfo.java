/*
 * Lombok @Data holder for one person's eight String fields, so dates and photo content stay
 * unparsed text.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import lombok.Data;

@Data
public class GarmentsPersonInfo {
    private String personOid;
    private String photoContent;
    private String personFullName;
    private String mobileNo;
    private String photoIdNo;
    private String photoIdType;
    private String birthDate;
    private String photoIdIssuanceDate;
}
