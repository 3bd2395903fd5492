/*
 * Meta section of the enquiry request, describing the app version, device and mobile operator.
 * AmpereEnquiryGetInfoByRoleIdRequestModelCreator sets only currAppVersion, appCurrentVersion,
 * deviceName and mnoName, both version fields to the same value. clientDeviceIdentifierId,
 * preAppVersion and the two service-point fields stay null unless some other caller sets them.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize
@JsonDeserialize
public class AmpereEnquiryGetInfoByRoleIdRequestMeta{

  private String clientDeviceIdentifierId;
  private String currAppVersion;
  private String preAppVersion;
  private String deviceName;
  private String mnoName; //Mobile number operator
  private String appCurrentVersion;
  private String servicePointOid;

  /**
   * servicePointName and servicePointOid have setters here but are never filled by the shown
   * creator.
   */
  private String servicePointName;

  public void setAppCurrentVersion(String appCurrentVersion) {
    this.appCurrentVersion = appCurrentVersion;
  }

  public void setClientDeviceIdentifierId(String clientDeviceIdentifierId) {
    this.clientDeviceIdentifierId = clientDeviceIdentifierId;
  }

  public void setCurrAppVersion(String currAppVersion) {
    this.currAppVersion = currAppVersion;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setMnoName(String mnoName) {
    this.mnoName = mnoName;
  }

  public void setPreAppVersion(String preAppVersion) {
    this.preAppVersion = preAppVersion;
  }

  public void setServicePointName(String servicePointName) {
    this.servicePointName = servicePointName;
  }

  public void setServicePointOid(String servicePointOid) {
    this.servicePointOid = servicePointOid;
  }

  public String getServicePointOid() {
    return servicePointOid;
  }

  public String getServicePointName() {
    return servicePointName;
  }

  public String getClientDeviceIdentifierId() {
    return clientDeviceIdentifierId;
  }

  public String getCurrAppVersion() {
    return currAppVersion;
  }

  public String getPreAppVersion() {
    return preAppVersion;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public String getMnoName() {
    return mnoName;
  }

  public String getAppCurrentVersion() {
    return appCurrentVersion;
  }
}
