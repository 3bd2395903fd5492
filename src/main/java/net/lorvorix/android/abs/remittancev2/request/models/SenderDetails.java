/*
 * Holds a sender's identity, contact, address and document fields as one mutable value object,
 * with Lombok generating a getter and setter for each field and a builder to fill them. Dates and
 * most flags are kept as plain strings, while the two addresses and the social media data are
 * nested objects.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok's builder calls this package-private all-args constructor, so code outside this package
 * creates instances through builder().
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Setter
@Builder
public class SenderDetails {
    private String oid;
    private String senderId;
    private String title;
    private String fullName;
    private String middleName;
    private String lastName;
    private String gender;
    private String dateOfBirth;
    private String placeOfBirth;
    private String countryOfBirth;
    private String fatherName;
    private String motherName;
    private String spouseName;
    private String maritalStatus;
    private String nationality;
    private String residentStatus;
    private String residenceCountry;
    private String residenceCity;
    private String occupation;
    /**
     * Being a primitive int, this is 0 when the builder never sets it, unlike the String fields,
     * which stay null.
     */
    private int monthlyIncome;
    private String photoIdType;
    private String photoIdNo;
    private String photoIdIssuanceDate;
    private String otherPhotoIdJson;
    private String etin;
    private GeoAddress presentAddress;
    private GeoAddress permanentAddress;
    private String isMobileNoVerified;
    private String mobileNo;
    private String othermobileno;
    private String officePhoneNo;
    private String residencePhoneNo;
    private String email;
    private String emergencyContactJson;
    private String photoPath;
    private String photoIdPathFront;
    private String photoIdPathBack;
    private String presentAddressOverseas;
    private String mobileNoOverseas;
    private String reverseRelation;
    private String createdBy;
    private String createdOn;
    private String socialMediaFlag;
    /**
     * Stores a typed SocialMedia object, not a JSON string like the other *Json fields.
     */
    private SocialMedia socialMediaJson;
}
