/*
 * Holds the nine request-header values of the photo-capture exchange, and every one is kept as a
 * String, including the time, timeout and retry count. Gson maps each field to the JSON key named
 * in @SerializedName, which matches the field name. @Expose marks the field for a Gson instance
 * built to skip fields without that annotation. Jackson finds the same properties through the
 * public getter and setter pairs. Nothing is validated or derived, and each setter stores its
 * argument as given, null included.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerPhotoCaptureHeader
{
    
    @SerializedName("requestClient")
    @Expose
    private String requestClient;
    
    @SerializedName("requestId")
    @Expose
    private String requestId;
    
    /**
     * Held as text, so a count such as "3" is neither parsed nor range-checked here;
     * ServiceRequestHeader holds the same value as an Integer.
     */
    @SerializedName("requestRetryCount")
    @Expose
    private String requestRetryCount;
    
    @SerializedName("requestSource")
    @Expose
    private String requestSource;
    
    @SerializedName("requestSourceService")
    @Expose
    private String requestSourceService;
    
    /**
     * Also text rather than the DateTime that ServiceRequestHeader uses, so its format is whatever
     * the caller wrote.
     */
    @SerializedName("requestTime")
    @Expose
    private String requestTime;
    
    /**
     * Unlike the int in ServiceRequestHeader, an unset timeout here stays null instead of reading
     * 0.
     */
    @SerializedName("requestTimeoutInSeconds")
    @Expose
    private String requestTimeoutInSeconds;
    
    @SerializedName("requestType")
    @Expose
    private String requestType;
    
    @SerializedName("requestVersion")
    @Expose
    private String requestVersion;
    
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
