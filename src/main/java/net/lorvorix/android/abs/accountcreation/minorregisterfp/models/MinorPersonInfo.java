/*
 * Holds a minor's identity details as plain strings, with accessors, equals, hashCode and toString
 * generated by Lombok's @Data.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import lombok.Data;

@Data
public class MinorPersonInfo {
    private String minorPhotoIdType;
    private String minorPersonId;
    private String personFullName;
    private String minorPhotoIdNo;
    private String minorBirthDate;
    private String minorBirthCertificateIssuDate;
    private String minorMobileNo;
    private String minorPersonFullName;
}
