/*
 * Body section of the enquiry request: the login id and role id passed in by the caller, plus the
 * device identifier that AmpereEnquiryGetInfoByRoleIdRequestModelCreator fills in from
 * AppUtils.GetDeviceID.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize
@JsonDeserialize
public class AmpereEnquiryGetInfoByRoleIdRequestBody{

  private String loginId;
  private String roleId;
  private String clientDeviceIdentifierId;

  public void setClientDeviceIdentifierId(String clientDeviceIdentifierId) {
    this.clientDeviceIdentifierId = clientDeviceIdentifierId;
  }

  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public String getLoginId() {
    return loginId;
  }

  public String getRoleId() {
    return roleId;
  }

  public String getClientDeviceIdentifierId() {
    return clientDeviceIdentifierId;
  }
}
