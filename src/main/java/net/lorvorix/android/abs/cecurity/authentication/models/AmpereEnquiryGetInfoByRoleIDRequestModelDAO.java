/*
 * Stores an AmpereEnquiryGetInfoByRoleIdRequest in the shared ModelManager singleton and reads it
 * back by its class-name key. A JsonException on storing is printed and swallowed, so the caller
 * gets no sign that storing failed.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AmpereEnquiryGetInfoByRoleIDRequestModelDAO {

  private ModelManager modelManager = ModelManager.getInstance();

  public void addAmpereEnquiryGetInfoByRoleIdRequestToJSON(AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest) {
    try {
      modelManager.addToJson(ampereEnquiryGetInfoByRoleIdRequest);
    } catch (JsonException e) {
      e.printStackTrace();
    }
  }

  public AmpereEnquiryGetInfoByRoleIdRequest getAmpereEnquiryGetInfoByRoleIdRequestObject() {
    // Looks the object up by the literal key and casts it. A value of another type under that key
    // would throw ClassCastException here.
    return (AmpereEnquiryGetInfoByRoleIdRequest) modelManager.getObject("AmpereEnquiryGetInfoByRoleIdRequest");
  }
}
