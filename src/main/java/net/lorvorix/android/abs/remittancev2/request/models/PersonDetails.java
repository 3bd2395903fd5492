/*
 * Collects one person's full profile as a mutable bean whose getters and setters Lombok generates.
 * Most values are Strings, including dates, flags such as isMobileNoVerified, and the fields named
 * otherPhotoIdJson and emergencyContactJson. Nested objects hold the two addresses, social media,
 * a fingerprint, photo ID entries, mobile numbers and retaken photos.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.lorvorix.android.abs.remittancev2.home.models.Fingerprint;

@Getter
@Setter
public class PersonDetails {

  private String oid;
  private String personId;
  private String title;
  private String fullName;
  private String gender;
  private String dateOfBirth;
  private String fatherName;
  private String motherName;

  private String spouseName;
  private String maritalStatus;
  private String photoIdType;
  private String photoIdNo;
  private String photoIdIssuanceDate;

  private String isMobileNoVerified;

  private String mobileNo;
  private String email;

  private GeoAddress presentAddress;
  private GeoAddress permanentAddress;

  private String reverseRelation;

  private String photoContent;

  private String photoIdFrontContent;

  private String photoIdBackContent;

  private String middleName;

  private String lastName;

  private String placeOfBirth;
  private String countryOfBirth;
  private String nationality;
  private String residentStatus;
  private String residenceCountry;
  private String residenceCity;
  private String occupation;
  /**
   * This is the only primitive field, so it reads 0 when never set, where every other field reads
   * null.
   */
  private int monthlyIncome;

  private String otherPhotoIdJson;

  private String etin;
  private String othermobileno;
  private String officePhoneNo;
  private String residencePhoneNo;
  private String emergencyContactJson;

  private String createdBy;
  private String createdOn;

  /**
   * Despite its name, this field holds a SocialMedia object, not a String.
   */
  private SocialMedia socialMediaJson;
  private String socialMediaFlag;
  private Fingerprint fingerprint;
  /**
   * A list of photo IDs sits beside the single newPhotoId entry, and both use PhotoIDInfo.
   */
  private List<PhotoIDInfo> photoIdList;
  private PhotoIDInfo newPhotoId;
  private List<MobileNo> mobileNoList;
  private String isNewRecipientSocialMedia;
  private String isNewSenderSocialMedia;
  private String mobileNoOverseas;

  private RetakenPhotoContent retakenPhotoContent;
  private String isPhotoRetakeRequired;


}
