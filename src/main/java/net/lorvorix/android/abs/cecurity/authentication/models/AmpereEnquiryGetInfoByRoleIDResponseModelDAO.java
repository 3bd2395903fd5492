/*
 * Stores an AmpereEnquiryGetInfoByRoleIdResponse in the shared ModelManager singleton and reads it
 * back by its class-name key. A JsonException on storing is printed and swallowed, leaving the
 * caller unaware of the failure.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AmpereEnquiryGetInfoByRoleIDResponseModelDAO {

  private ModelManager modelManager = ModelManager.getInstance();

  public void addAmpereEnquiryGetInfoByRoleIdResponseToJSON(AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
    try {
      modelManager.addToJson(ampereEnquiryGetInfoByRoleIdResponse);
    } catch (JsonException e) {
      e.printStackTrace();
    }
  }

  public AmpereEnquiryGetInfoByRoleIdResponse getAmpereEnquiryGetInfoByRoleIdResponseObject() {
    // Retrieval goes by the literal key and an unchecked cast, so a different type stored under
    // that key throws ClassCastException.
    return (AmpereEnquiryGetInfoByRoleIdResponse) modelManager.getObject("AmpereEnquiryGetInfoByRoleIdResponse");
  }
}
