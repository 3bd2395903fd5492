/*
 * Carries the header of a service response, with Gson annotations naming each JSON key and marking
 * every field for exposure. Instances come from the package-private constructor, which code
 * outside this package cannot call directly, or are changed after creation through setters. The
 * builder collects values through chained calls, and build passes them all positionally to that
 * constructor.
 */
package net.lorvorix.android.abs.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class ServiceResponseHeader {
  @SerializedName("requestId")
  @Expose
  private String requestId;

  @SerializedName("requestReceivedTime")
  @Expose
  private String requestReceivedTime;

  @SerializedName("responseTime")
  @Expose
  private String responseTime;

  /**
   * A primitive, so an absent value reads as 0, unlike hopCount, which stays null.
   */
  @SerializedName("responseProcessingTimeInMs")
  @Expose
  private int responseProcessingTimeInMs;

  @SerializedName("responseCode")
  @Expose
  private String responseCode;

  @SerializedName("responseMessage")
  @Expose
  private String responseMessage;

  @SerializedName("responseVersion")
  @Expose
  private String responseVersion;

  @SerializedName("requestSourceService")
  @Expose
  private String requestSourceService;

  @SerializedName("traceId")
  @Expose
  private String traceId;

  /**
   * Boxed, so a missing hop count is null, and unboxing it into an int would throw
   * NullPointerException.
   */
  @SerializedName("hopCount")
  @Expose
  private Integer hopCount;

  /**
   * The setters let a deserialized or built header be changed afterwards; none of them validates
   * its value.
   */
  public void setHopCount(Integer hopCount) { this.hopCount = hopCount; }

  public void setRequestId(String requestId) { this.requestId = requestId; }

  public void setRequestReceivedTime(String requestReceivedTime) { this.requestReceivedTime = requestReceivedTime; }

  public void setRequestSourceService(String requestSourceService) { this.requestSourceService = requestSourceService; }

  public void setResponseCode(String responseCode) { this.responseCode = responseCode; }

  public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }

  public void setResponseProcessingTimeInMs(int responseProcessingTimeInMs) { this.responseProcessingTimeInMs = responseProcessingTimeInMs; }

  public void setResponseTime(String responseTime) { this.responseTime = responseTime; }

  public void setResponseVersion(String responseVersion) { this.responseVersion = responseVersion; }

  public void setTraceId(String traceId) { this.traceId = traceId; }


  /**
   * Package-private, so code outside this package creates a header through builder() instead.
   */
  ServiceResponseHeader(String requestId
      , String requestReceivedTime
      , String responseTime
      , int responseProcessingTimeInMs
      , String responseCode
      , String responseMessage
      , String responseVersion
      , String requestSourceService
      , String traceId
      , Integer hopCount) {
    this.requestId = requestId;
    this.requestReceivedTime = requestReceivedTime;
    this.responseTime = responseTime;
    this.responseProcessingTimeInMs = responseProcessingTimeInMs;
    this.responseCode = responseCode;
    this.responseMessage = responseMessage;
    this.responseVersion = responseVersion;
    this.requestSourceService = requestSourceService;
    this.traceId = traceId;
    this.hopCount = hopCount;
  }

  /**
   * Returns a fresh builder on each call, so separate headers never share builder state.
   */
  public static ServiceResponseHeaderBuilder builder(){ return new ServiceResponseHeaderBuilder();}

  public String getRequestId() { return requestId;  }

  public String getRequestReceivedTime() { return requestReceivedTime;  }

  public String getResponseTime() { return responseTime;  }

  public int getResponseProcessingTimeInMs() { return responseProcessingTimeInMs;  }

  public String getResponseCode() { return responseCode;  }

  public String getResponseMessage() { return responseMessage;  }

  public String getResponseVersion() { return responseVersion;  }

  public String getRequestSourceService() { return requestSourceService; }

  public String getTraceId() {  return traceId;  }

  public Integer getHopCount() { return hopCount; }



  /**
   * A mutable accumulator: each setter overwrites its field and returns the same builder. Values
   * set earlier therefore carry into every later build() call.
   */
  public static class ServiceResponseHeaderBuilder {
    private String requestId;
    private String requestReceivedTime;
    private String requestSourceService;
    private String responseTime;
    private int responseProcessingTimeInMs;
    private String responseCode;
    private String responseMessage;
    private String responseVersion;
    private String traceId;
    private Integer hopCount;

    /**
     * Package-private, so outside this package a builder is obtained only through
     * ServiceResponseHeader.builder().
     */
    ServiceResponseHeaderBuilder() {}

    public ServiceResponseHeader build(){
      // Arguments go by position in the constructor's order, which differs from the field order
      // here: requestSourceService sits third above but eighth in the call. Adding or reordering a
      // parameter needs both places updated. Unset fields arrive as null, or as 0 for
      // responseProcessingTimeInMs.
      return new ServiceResponseHeader(requestId, requestReceivedTime, responseTime, responseProcessingTimeInMs, responseCode, responseMessage, responseVersion, requestSourceService, traceId, hopCount);
    }

    public ServiceResponseHeaderBuilder hopCount(Integer hopCount) {
      this.hopCount = hopCount;
      return this;
    }
    public ServiceResponseHeaderBuilder requestId(String requestId) {
      this.requestId = requestId;
      return this;
    }
    public ServiceResponseHeaderBuilder requestReceivedTime(String requestReceivedTime) {
      this.requestReceivedTime = requestReceivedTime;
      return this;
    }
    public ServiceResponseHeaderBuilder requestSourceService(String requestSourceService) {
      this.requestSourceService = requestSourceService;
      return this;
    }
    public ServiceResponseHeaderBuilder responseCode(String responseCode) {
      this.responseCode = responseCode;
      return this;
    }
    public ServiceResponseHeaderBuilder responseMessage(String responseMessage) {
      this.responseMessage = responseMessage;
      return this;
    }
    public ServiceResponseHeaderBuilder responseProcessingTimeInMs(int responseProcessingTimeInMs) {
      this.responseProcessingTimeInMs = responseProcessingTimeInMs;
      return this;
    }
    public ServiceResponseHeaderBuilder responseTime(String responseTime) {
      this.responseTime = responseTime;
      return this;
    }
    public ServiceResponseHeaderBuilder responseVersion(String responseVersion) {
      this.responseVersion = responseVersion;
      return this;
    }
    @Override
    public String toString() {
      // Lists all ten builder fields, printing unset ones as the text null.
      return "ServiceResponseHeader.ServiceResponseHeaderBuilder(requestId=" + this.requestId + ", requestReceivedTime=" + this.requestReceivedTime + ", responseTime=" + this.responseTime + ", responseProcessingTimeInMs=" + this.responseProcessingTimeInMs + ", responseCode=" + this.responseCode + ", responseMessage=" + this.responseMessage + ", responseVersion=" + this.responseVersion + ", requestSourceService=" + this.requestSourceService + ", traceId=" + this.traceId + ", hopCount=" + this.hopCount + ")";
    }
    public ServiceResponseHeaderBuilder traceId(String traceId) {
      this.traceId = traceId;
      return this;
    }


  }





}
