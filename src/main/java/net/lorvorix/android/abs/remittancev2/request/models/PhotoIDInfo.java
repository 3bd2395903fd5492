/*
 * Describes one photo ID: type, number, issuance date, front and back images, and a retake flag
 * kept as a String.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PhotoIDInfo {

  private String photoIdType;
  private String photoIdNo;
  private String photoIdIssuanceDate;
  private String photoIdFrontContent;   //front id image
  private String photoIdBackContent;    //back id image
  private String isIdPhotoRetakeRequired;
}
