/*
 * Header section of the enquiry request, made only of String fields.
 * AmpereEnquiryGetInfoByRoleIdRequestModelCreator fills it with a per-call request id and
 * timestamp, plus values from AmpereRequestField. The V2 variant uses a fixed requestType path
 * instead. Each setter stores its argument as given, with no checks or conversion.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize
@JsonDeserialize
public class AmpereEnquiryGetInfoByRoleIdRequestHeader{

  private String requestId;
  private String requestClient;
  private String requestType;
  private String requestSource;
  private String requestSourceService;
  private String requestVersion;
  private String requestTime;
  /**
   * The timeout and retry count are kept as strings, like every other header field, so they are
   * serialized as JSON strings and not as numbers.
   */
  private String requestTimeoutInSeconds;
  private String requestRetryCount;

  public void setRequestClient(String requestClient) {
    this.requestClient = requestClient;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setRequestRetryCount(String requestRetryCount) {
    this.requestRetryCount = requestRetryCount;
  }

  public void setRequestSource(String requestSource) {
    this.requestSource = requestSource;
  }

  public void setRequestSourceService(String requestSourceService) {
    this.requestSourceService = requestSourceService;
  }

  public void setRequestTime(String requestTime) {
    this.requestTime = requestTime;
  }

  public void setRequestTimeoutInSeconds(String requestTimeoutInSeconds) {
    this.requestTimeoutInSeconds = requestTimeoutInSeconds;
  }

  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }

  public void setRequestVersion(String requestVersion) {
    this.requestVersion = requestVersion;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getRequestClient() {
    return requestClient;
  }

  public String getRequestType() {
    return requestType;
  }

  public String getRequestSource() {
    return requestSource;
  }

  public String getRequestSourceService() {
    return requestSourceService;
  }

  public String getRequestVersion() {
    return requestVersion;
  }

  public String getRequestTime() {
    return requestTime;
  }

  public String getRequestTimeoutInSeconds() {
    return requestTimeoutInSeconds;
  }

  public String getRequestRetryCount() {
    return requestRetryCount;
  }
}
