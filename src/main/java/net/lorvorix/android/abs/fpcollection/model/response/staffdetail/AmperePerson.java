/*
 * Holds one person's identity, family, contact and photo-ID details as strings, plus a permanent
 * and a present address; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staffdetail;

import lombok.Data;

@Data
public class AmperePerson {

    private String lastName;
    private String fatherName;
    private String occupation;
    private String gender;
    private String photoPath;
    /**
     * This field is a String rather than a boolean, so Lombok names its accessors
     * getIsMobileNoVerified and setIsMobileNoVerified.
     */
    private String isMobileNoVerified;
    private String oid;
    private String title;
    private String photoIdIssuanceDate;
    private String countryOfBirth;
    private String photoIdPathBack;
    private String monthlyIncome;
    private String photoIdType;
    private String photoIdNo;
    private String motherName;
    private String fullName;
    private String dateOfBirth;
    private String mobileNo;
    private String photoIdPathFront;
    private String firstName;
    private String nationality;
    private String middleName;
    private String spouseName;
    private String maritalStatus;
    private PersonAddress permanentAddress;
    private PersonAddress presentAddress;

}
