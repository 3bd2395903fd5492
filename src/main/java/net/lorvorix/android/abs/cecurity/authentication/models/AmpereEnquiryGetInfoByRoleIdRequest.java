/*
 * Top-level request envelope for the get-info-by-role-id enquiry, holding a header, a meta section
 * and a body. Its Jackson annotations mark it for serialization and deserialization. toString
 * renders it through Gson instead, so logs show the same three-part structure as indented JSON.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonSerialize
@JsonDeserialize
public class AmpereEnquiryGetInfoByRoleIdRequest{

  private AmpereEnquiryGetInfoByRoleIdRequestBody body;
  private AmpereEnquiryGetInfoByRoleIdRequestHeader header;
  private AmpereEnquiryGetInfoByRoleIdRequestMeta meta;

  public void setBody(AmpereEnquiryGetInfoByRoleIdRequestBody body) {
    this.body = body;
  }

  public void setHeader(AmpereEnquiryGetInfoByRoleIdRequestHeader header) {
    this.header = header;
  }

  public void setMeta(AmpereEnquiryGetInfoByRoleIdRequestMeta meta) {
    this.meta = meta;
  }

  public AmpereEnquiryGetInfoByRoleIdRequestHeader getHeader() {
    return header;
  }

  public AmpereEnquiryGetInfoByRoleIdRequestBody getBody() {
    return body;
  }

  public AmpereEnquiryGetInfoByRoleIdRequestMeta getMeta() {
    return meta;
  }

  @Override
  public String toString() {
    // Gson's default settings leave out null fields, so parts never set are missing from this text
    // rather than shown as null.
    return new GsonBuilder().setPrettyPrinting().create().toJson(this);
  }
}
