/*
 * Holds the response header: request id, version, timing values, and the result code and message,
 * all as plain text with setters and getters.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class AmpereEnquiryGetInfoByRoleIdResponseHeader {

    private String requestId;
    private String responseVersion;
    private String requestReceivedTime;
    private String responseTime;
    /**
     * Processing time is kept as text. A caller that needs a number must parse it and handle null
     * or non-numeric values.
     */
    private String responseProcessingTimeInMs;
    /**
     * The code and message are stored as received; this class does not decide success or failure
     * from them.
     */
    private String responseCode;
    private String responseMessage;

    public void setRequestId (String requestId){
        this.requestId = requestId;
    }

    public void setRequestReceivedTime (String requestReceivedTime){
        this.requestReceivedTime = requestReceivedTime;
    }

    public void setResponseCode (String responseCode){
        this.responseCode = responseCode;
    }

    public void setResponseMessage (String responseMessage){
        this.responseMessage = responseMessage;
    }

    public void setResponseProcessingTimeInMs (String responseProcessingTimeInMs){
        this.responseProcessingTimeInMs = responseProcessingTimeInMs;
    }

    public void setResponseTime (String responseTime){
        this.responseTime = responseTime;
    }

    public void setResponseVersion (String responseVersion){
        this.responseVersion = responseVersion;
    }

    public String getRequestId (){return requestId;}

    public String getResponseVersion (){return responseVersion;}

    public String getRequestReceivedTime (){return requestReceivedTime;}

    public String getResponseTime (){return responseTime;}

    public String getResponseProcessingTimeInMs (){return responseProcessingTimeInMs;}

    public String getResponseCode (){return responseCode;}

    public String getResponseMessage (){return responseMessage;}

}
