/*
 * Carries a guardian's photo ID details, birth date, full name, person ID and mobile number as
 * unchecked strings, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import lombok.Data;

@Data
public class GuardianPersonInfo {
    private String guardianPhotoIdNo;
    private String guardianBirthDate;
    private String guardianPhotoIdType;
    private String guardianPhotoIdIssuDate;
    private String guardianPersonFullName;
    private String guardianPersonId;
    private String guardianMobileNo;
}
