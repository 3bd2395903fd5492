/*
 * Static factories that build the header, body and meta parts of the get-info-by-role-id request.
 * Each method starts from a new object and fills it field by field inside a try block. An
 * exception is printed and the partly filled object is still returned, so callers never get null
 * but may get missing fields. The caller assembles the three parts, typically into
 * AmpereEnquiryGetInfoByRoleIdRequest.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import android.content.Context;

import net.lorvorix.android.abs.cecurity.authentication.utils.AmpereRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CommonApiUrl;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.joda.time.Instant;

public class AmpereEnquiryGetInfoByRoleIdRequestModelCreator {

  public static AmpereEnquiryGetInfoByRoleIdRequestHeader getHeaderForAmpereRequest(Context context) {
    AmpereEnquiryGetInfoByRoleIdRequestHeader ampereEnquiryGetInfoByRoleIdRequestHeader = new AmpereEnquiryGetInfoByRoleIdRequestHeader();
    try {
      // The request id joins the per-call unique id from AppUtils with the source-service name,
      // separated by "-".
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestId(AppUtils.GetUniqueRequestId(context) + "-" + AmpereRequestField.requestSourceService.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestClient(AmpereRequestField.requestClient.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestType(AmpereRequestField.requestType.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestSource(AmpereRequestField.requestSource.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestSourceService(AmpereRequestField.requestSourceService.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestVersion(AmpereRequestField.requestVersion.toString());
      // Joda's Instant.toString gives the current moment as an ISO-8601 UTC timestamp, so every
      // header built carries its own build time.
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestTime(Instant.now().toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestTimeoutInSeconds(AmpereRequestField.requestTimeoutInSeconds.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestRetryCount(AmpereRequestField.requestRetryCount.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ampereEnquiryGetInfoByRoleIdRequestHeader;
  }

  /**
   * Identical to getHeaderForAmpereRequest except that requestType is the fixed v2 endpoint path,
   * not the configured AmpereRequestField value.
   */
  public static AmpereEnquiryGetInfoByRoleIdRequestHeader getHeaderForAmpereRequestV2(Context context) {
    AmpereEnquiryGetInfoByRoleIdRequestHeader ampereEnquiryGetInfoByRoleIdRequestHeader = new AmpereEnquiryGetInfoByRoleIdRequestHeader();
    try {
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestId(AppUtils.GetUniqueRequestId(context) + "-" + AmpereRequestField.requestSourceService.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestClient(AmpereRequestField.requestClient.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestType("agent-network/enquiry/v2/get-info-by-role-id");
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestSource(AmpereRequestField.requestSource.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestSourceService(AmpereRequestField.requestSourceService.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestVersion(AmpereRequestField.requestVersion.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestTime(Instant.now().toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestTimeoutInSeconds(AmpereRequestField.requestTimeoutInSeconds.toString());
      ampereEnquiryGetInfoByRoleIdRequestHeader.setRequestRetryCount(AmpereRequestField.requestRetryCount.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ampereEnquiryGetInfoByRoleIdRequestHeader;
  }

  public static AmpereEnquiryGetInfoByRoleIdRequestBody getBodyForAmpereRequest(Context context, String loginId, String roleId) {
    AmpereEnquiryGetInfoByRoleIdRequestBody ampereEnquiryGetInfoByRoleIdRequestBody = new AmpereEnquiryGetInfoByRoleIdRequestBody();
    try {

      ampereEnquiryGetInfoByRoleIdRequestBody.setLoginId(loginId);
      ampereEnquiryGetInfoByRoleIdRequestBody.setRoleId(roleId);
      // The device id is read from the Context inside the try block, so if that lookup throws, the
      // body keeps the login and role ids but has no device identifier.
      ampereEnquiryGetInfoByRoleIdRequestBody.setClientDeviceIdentifierId(AppUtils.GetDeviceID(context));

    } catch (Exception e) {
      e.printStackTrace();
    }
    return ampereEnquiryGetInfoByRoleIdRequestBody;
  }

  public static AmpereEnquiryGetInfoByRoleIdRequestMeta getMetaForAmpereRequest() {
    AmpereEnquiryGetInfoByRoleIdRequestMeta ampereEnquiryGetInfoByRoleIdRequestMeta = new AmpereEnquiryGetInfoByRoleIdRequestMeta();
    try {
      // Both version fields get the same StaticData.appVersionName, and preAppVersion is left
      // unset.
      ampereEnquiryGetInfoByRoleIdRequestMeta.setCurrAppVersion(StaticData.appVersionName);
      ampereEnquiryGetInfoByRoleIdRequestMeta.setAppCurrentVersion(StaticData.appVersionName);
      ampereEnquiryGetInfoByRoleIdRequestMeta.setDeviceName(AppUtils.getDeviceName());
      ampereEnquiryGetInfoByRoleIdRequestMeta.setMnoName(CommonApiUrl.MOBILE_NUMBER_OPERATOR);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return ampereEnquiryGetInfoByRoleIdRequestMeta;
  }
}
