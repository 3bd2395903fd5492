/*
 * Holds a retaken recipient photo and photo ID images, along with the ID type and number. Every
 * field carries @Expose, which Gson honours only when built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.Setter;

@JsonSerialize
@JsonDeserialize
@Getter
@Setter
public class RetakenPhotoContent {
  @Expose
  private String recipientPhotoContent;
  @Expose
  private String photoIdType;
  @Expose
  private String photoId;
  @Expose
  private String photoIdFrontContent;
  @Expose
  private String photoIdBackContent;


}
