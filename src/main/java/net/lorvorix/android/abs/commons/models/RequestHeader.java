/*
 * Request header that Gson serializes field by field in toJsonString. The public constructor takes
 * the ID, type and service from the caller. It takes client, version, timeout and retry from
 * AuthorizationRequestField, and fixes the source to "teller-app". requestTime stays unset until
 * serialization stamps it.
 */
package net.lorvorix.android.abs.commons.models;

import com.google.gson.Gson;

import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;

import org.joda.time.Instant;

import lombok.Data;

/**
 * Lombok generates getters, equals, hashCode and toString. It does not generate setters that are
 * already written out below.
 */
@Data
public class RequestHeader {


    private String requestId;
    private String requestType;
    private String requestSourceService;
    private String requestClient;
    private String requestSource;
    private String requestTime;
    private String requestVersion;
    private String requestTimeoutInSeconds;
    private String requestRetryCount;

    /**
     * Leaves every field null; only subclasses and same-package code can call it.
     */
    protected RequestHeader() {
    }

    public RequestHeader(String requestId, String requestType, String requestSourceService) {
        this.requestId = requestId;
        this.requestType = requestType;
        this.requestSourceService = requestSourceService;
        // These four values are taken from AuthorizationRequestField through toString().
        this.requestClient = AuthorizationRequestField.requestClient.toString();
        this.requestSource = "teller-app";
        this.requestVersion = AuthorizationRequestField.requestVersion.toString();
        this.requestTimeoutInSeconds = AuthorizationRequestField.requestTimeoutInSeconds.toString();
        this.requestRetryCount = AuthorizationRequestField.requestRetryCount.toString();
    }

    // Stamps the current time before serializing
    public String toJsonString() {
        requestTime = Instant.now().toString();
        // Gson uses the runtime class, so subclass fields such as traceId are included. Fields
        // that are still null are left out of the output by default.
        return new Gson().toJson(this);
    }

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

    /**
     * This value never reaches toJsonString's output, because that method overwrites requestTime
     * before serializing.
     */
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
}
