/*
 * Builds the JSON text, and a few JsonObject values, that form the header, meta and body parts of
 * the customer-creation and account-opening requests. These cover photo-ID search, OTP sending,
 * fingerprint, image and KYC saving, CASA and no-frills account detail saving, introducer lookup,
 * person-list lookup by account number and QR-card search. Headers combine a new id from
 * AppUtils.GetUniqueRequestId, fixed settings from CustomerCreationRequestModelFields or
 * AuthorizationRequestField, and the current time, and many also copy traceId and hopCount from
 * RequestIDHandler. Bodies copy branch, agent, service point, terminal and device ids out of the
 * role-info response's getBody(), plus StaticData.loginId and a role id. The fingerprint, image,
 * KYC and account-detail save headers write their request id into the static
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so the most recently built one wins. Most
 * string results pass through AppUtils.replaceStrings just before they are returned.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.ekyc.models.EKycData;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Holds no per-instance state; every builder is static and reads its inputs from its parameters,
 * from StaticData, from RequestIDHandler or from the role-info DAOs at call time. Key order in
 * each result follows the order of the addProperty calls, because Gson's JsonObject keeps
 * insertion order.
 */
public class CustomerCreationRequestModelCreator {

    /**
     * Shared Gson instance used only by the three CASA account-detail body builders, each of which
     * replaces it with a new HTML-escaping-free instance right before reading it. No other method
     * in this class reads it, so within these methods it is never read before it is set.
     */
    static Gson gson;

    /**
     * Nothing needs to be set up before the static builders are called; creating an instance adds
     * no state.
     */
    public CustomerCreationRequestModelCreator() {
    }

    /**
     * Header for the photo-ID search request: the request type and source service are literals
     * here, while client, source, version, timeout and retry count come from the
     * search-by-photo-ID constants. Unlike the save headers, the new request id is only placed in
     * the header and is not recorded in RequestIDHandler.
     */
    public static String getSearchByPhotoIDRequestHeader(Context context){
        JsonObject header = new JsonObject();
        header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        // Request type and requestSourceService must name the same operation; both are literal
        // strings in this method rather than constants, so a route change has to be made on both
        // lines.
        header.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        header.addProperty("requestSourceService", "search-by-photoid");
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        // Joda's Instant.toString gives an ISO-8601 timestamp in UTC, read at the moment the
        // header is built, not when it is sent.
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        // traceId and hopCount are copied from whatever RequestIDHandler kept from the previous
        // request, so headers built in sequence share that trace context; this variant includes
        // them while the get-by-request-id variant below does not.
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        // The compact JSON text is handed to AppUtils.replaceStrings and that call's result, not
        // the raw text, is what the caller receives.
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Header for the get-by-request-id enquiry, reusing the search-by-photo-ID constants for
     * client, source, version, timeout and retry count. It takes a fresh requestId of its own and
     * carries no traceId or hopCount; the id a save header stored in RequestIDHandler is not
     * placed in this header.
     */
    public static String getSearchByPhotoIDRequestHeader_(Context context){
        JsonObject header = new JsonObject();
        header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        header.addProperty("requestType", "common/enquiry/v1/get-by-request-id");
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        header.addProperty("requestSourceService", "get-by-request-id");
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Meta part for the photo-ID search: an empty object, so the text handed to
     * AppUtils.replaceStrings is "{}".
     */
    public static String getSearchByPhotoIDRequestMeta(){
        JsonObject header = new JsonObject();
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Body for the photo-ID search, mixing the customer's photo-ID type, number and issuance date
     * with the operator's location and device ids from the role-info response. A null request, a
     * null response or a response whose getBody() is null ends in a NullPointerException at the
     * first dereference, before anything is returned.
     */
    public static String getSearchByPhotoIDRequestBody(SearchByPhotoIDRequest searchByPhotoIDRequest,
                                                       AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                       String roleID){
        JsonObject header = new JsonObject();
        // Gson's addProperty stores a null string value as JSON null instead of leaving the key
        // out, so the search request's null getters still produce the key.
        header.addProperty("photoIdType", searchByPhotoIDRequest.getPhotoIDType());
        header.addProperty("photoId", searchByPhotoIDRequest.getPhotoIDNumber());
        header.addProperty("photoIdIssuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        // getBody() is called afresh for each key; the response is read, not copied, so its values
        // at the time of this call are what end up in the body.
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        // StaticData.loginId is read at build time, so a body built after the login state changes
        // carries the new value.
        header.addProperty("loginId", StaticData.loginId);
        // The role id comes from the caller rather than from the response, so the caller must pass
        // the role the response was fetched for.
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Header for sending an OTP. All values except the id and time come from the send-OTP
     * constants, which several save headers below also reuse for client, source, version, timeout
     * and retry count. This header carries no traceId or hopCount and records nothing in
     * RequestIDHandler.
     */
    public static String getSendOTPRequestHeader(Context context){
        JsonObject header = new JsonObject();
        header.addProperty("requestId",AppUtils.GetUniqueRequestId(context));
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        header.addProperty("requestType",CustomerCreationRequestModelFields.requestTypeForSendOTP.toString());
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService",CustomerCreationRequestModelFields.requestSourceServiceForSendOTP.toString());
        header.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Meta part for the OTP request: always the empty object "{}" passed through
     * AppUtils.replaceStrings.
     */
    public static String getSendOTPRequestMeta(){
        JsonObject header = new JsonObject();
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Body for the OTP request; only mobileNumber is read, giving for example
     * {"mobileNo":"01700000000"} before AppUtils.replaceStrings, and a null number yields
     * "mobileNo":null.
     */
    public static String getSendOTPRequestBody(String mobileNumber,
                                               String roleID, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse){
        JsonObject header = new JsonObject();
        header.addProperty("mobileNo",mobileNumber);
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Header for saving fingerprint data. The request type and source service are literals, while
     * client, source, version, timeout and retry count reuse the send-OTP constants. Building this
     * header records its request id in RequestIDHandler, so it has to be built before any
     * follow-up lookup that reads that stored id.
     */
    public static String getSaveFPRequestHeader(Context context){
        JsonObject header = new JsonObject();
        // The id is held in a local so that the value stored in RequestIDHandler and the value
        // written into the header are the same string.
        String requestID = AppUtils.GetUniqueRequestId(context);
        // Remembered so the result can later be fetched by request id
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId", requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        header.addProperty("requestType", "person/profile/v1/save-fp-data");
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService", "save-fp-data");
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        // traceId and hopCount continue the trace of the previous request, like the other save
        // headers.
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Meta part for the fingerprint save: the empty object "{}" after AppUtils.replaceStrings.
     */
    public static String getSaveFPRequestMeta(){
        JsonObject header = new JsonObject();
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Fingerprint-save body built from a PersonalCustomerSearchByPhotoIDRequest; the overload with
     * the same name below takes a SearchByPhotoIDRequest, and Java picks between them by the
     * argument's declared type. Unlike the photo-ID search body, no photoIdIssuanceDate key is
     * written.
     */
    public static String getSaveFPRequestBody(PersonalCustomerSearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest,
                                              AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                               String roleID, Fingerprint fingerprint){
        JsonObject header = new JsonObject();
        header.addProperty("photoIdType", personalCustomerSearchByPhotoIDRequest.getPhotoIDType());
        header.addProperty("photoId", personalCustomerSearchByPhotoIDRequest.getPhotoIDNumber());
        header.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        header.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint));
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Builds the same keys from the same sources as the SearchByPhotoIDRequest overload of
     * getSaveFPRequestBody below, so callers may use either name for a SearchByPhotoIDRequest.
     */
    public static String getSaveFPRequestBodyV2(SearchByPhotoIDRequest searchByPhotoIDRequest,
                                                AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                String roleID, Fingerprint fingerprint){
        JsonObject header = new JsonObject();
        header.addProperty("photoIdType", searchByPhotoIDRequest.getPhotoIDType());
        header.addProperty("photoId", searchByPhotoIDRequest.getPhotoIDNumber());
        header.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        header.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint));
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Overload chosen when the photo-ID request is declared as SearchByPhotoIDRequest; the
     * parameter name does not affect which overload runs.
     */
    public static String getSaveFPRequestBody(SearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest,
                                                AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                String roleID, Fingerprint fingerprint){
        JsonObject header = new JsonObject();
        header.addProperty("photoIdType", personalCustomerSearchByPhotoIDRequest.getPhotoIDType());
        header.addProperty("photoId", personalCustomerSearchByPhotoIDRequest.getPhotoIDNumber());
        header.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        // A new Gson is built for this one call, so serialisation does not depend on the shared
        // static gson field.
        header.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint));
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Header for saving the captured images; the request type and source service come from the
     * save-image constants and the remaining settings reuse the send-OTP constants. Like the other
     * save headers it records its id in RequestIDHandler and copies traceId and hopCount.
     */
    public static String getSaveImageDataRequestHeader(Context context){
        JsonObject header = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        // This overwrites any id stored by an earlier save header; if, for example, the
        // fingerprint header and then this one are built before the first lookup, only this
        // header's id remains stored.
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId", requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        header.addProperty("requestType",CustomerCreationRequestModelFields.requestTypeForSaveImage.toString());
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService",CustomerCreationRequestModelFields.requestSourceServiceForSaveImage.toString());
        header.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Meta part for the image save: always "{}" after AppUtils.replaceStrings.
     */
    public static String getSaveImageDataRequestMeta(){
        JsonObject header = new JsonObject();
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Body for the image save: photo-ID type and number from the capture model, the three image
     * values, then the operator's location and device ids from the role-info response. A null
     * capture model or response body raises a NullPointerException before anything is returned.
     */
    public static String getSaveImageDataRequestBody(PersonalCustomerPhotoCapture personalCustomerPhotoCaptureBody,
                                                AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                String roleID){
        JsonObject header = new JsonObject();
        header.addProperty("photoIdType",personalCustomerPhotoCaptureBody.getPhotoIdType());
        header.addProperty("photoId",personalCustomerPhotoCaptureBody.getPhotoId());

        // The three content keys take whatever the capture model's path getters return; nothing in
        // this method reads or encodes files, it only copies the values.
        header.addProperty("photoContent",personalCustomerPhotoCaptureBody.getPhotoPath());
        header.addProperty("photoIdContentFront",personalCustomerPhotoCaptureBody.getPhotoIdPathFont());
        header.addProperty("photoIdContentBack",personalCustomerPhotoCaptureBody.getPhotoIdPathBack());

        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Header for the KYC save, using the save-KYC constants for request type and source service
     * and the send-OTP constants for the rest. Its id is recorded in RequestIDHandler, replacing
     * any id an earlier save header stored.
     */
    public static String getSaveKycRequestHeader(Context context){
        JsonObject header = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId",requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        header.addProperty("requestType",CustomerCreationRequestModelFields.requestTypeForSaveKYC.toString());
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService",CustomerCreationRequestModelFields.requestSourceServiceForSaveKYC.toString());
        header.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Same as the KYC save header except that the request type and source service come from the
     * save-KYC V2 constants, so the caller's choice of header decides which route the request
     * targets; pair it with a V2 body.
     */
    public static String getSaveKycRequestHeaderV2(Context context){
        JsonObject header = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId",requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        // Only this line and the source-service line differ from getSaveKycRequestHeader.
        header.addProperty("requestType",CustomerCreationRequestModelFields.requestTypeForSaveKYCV2.toString());
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService",CustomerCreationRequestModelFields.requestSourceServiceForSaveKYCV2.toString());
        header.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Meta part for the KYC save: always "{}" after AppUtils.replaceStrings.
     */
    public static String getSaveKycRequestMeta(){
        JsonObject header = new JsonObject();
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * KYC-save body that takes the person's details from a PersonalCustomerKYC but the photo-ID
     * type, number and issuance date from a separate search request. Introducer flags and ids,
     * login id and role id are added alongside the role-info ids, and the QR code comes from the
     * KYC object. No fingerprintIdentifierId key is written in any of the KYC bodies.
     */
    public static String getSaveKycRequestBody(PersonalCustomerKYC personalCustomerKYC,
                                               AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                               PersonalCustomerSearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest,
                                               String roleID, String customerType){
        JsonObject header = new JsonObject();

        header.addProperty("title",personalCustomerKYC.getTitle());
        header.addProperty("customerName",personalCustomerKYC.getName());
        header.addProperty("customerType",customerType);
        header.addProperty("gender",personalCustomerKYC.getGender());
        header.addProperty("dateOfBirth",personalCustomerKYC.getDob());
        header.addProperty("mobileNo",personalCustomerKYC.getMobileNumber());
        // isMobileNoVerified is read from StaticData at build time, not from the KYC object, so it
        // reflects whatever verification state was stored before this call.
        header.addProperty("isMobileNoVerified",StaticData.isVerifiedMobileNumber);
        // These three photo-ID keys come from the search request, unlike the other overload which
        // reads them from the KYC object.
        header.addProperty("photoIdType",personalCustomerSearchByPhotoIDRequest.getPhotoIDType());
        header.addProperty("photoId",personalCustomerSearchByPhotoIDRequest.getPhotoIDNumber());
        header.addProperty("photoIdIssuanceDate",personalCustomerSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        // The introducer flags are derived from a case-sensitive substring test: an introducer of
        // "Agent" gives isIntroducerAgent "Yes" and isIntroducerCustomer "No", while "Customer" or
        // lowercase "agent" gives "No" and "Yes". A null introducer raises a NullPointerException.
        header.addProperty("isIntroducerAgent",personalCustomerKYC.getIntroducer().contains("Agent") ? "Yes" : "No");
        // Uses the same test as the line above with the answers swapped, so the two flags always
        // carry opposite values.
        header.addProperty("isIntroducerCustomer",personalCustomerKYC.getIntroducer().contains("Agent") ? "No" : "Yes");
        // Both introducer values come from StaticData and are written whichever introducer type
        // was chosen; a value not set there becomes JSON null.
        header.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        header.addProperty("introducerCustomerId",StaticData.introducerCustomerId);
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("roleId", roleID);
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("customerQrCode", personalCustomerKYC.getCustomerQrCode());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * KYC-save body built entirely from the model's getCustomerKYC(), including the photo-ID type,
     * number and issuance, and producing the same keys in the same order as the overload above.
     * getCustomerKYC() is called once per key, so a null KYC fails at the first title lookup.
     */
    public static String getSaveKycRequestBody(PersonalCustomerModel personalCustomerModel,
                                               AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                               String roleID, String customerType){
        JsonObject header = new JsonObject();

        // Each line repeats getCustomerKYC(), so the KYC object returned at that moment is what
        // each key reads.
        header.addProperty("title",personalCustomerModel.getCustomerKYC().getTitle());
        header.addProperty("customerName",personalCustomerModel.getCustomerKYC().getName());
        header.addProperty("customerType",customerType);
        header.addProperty("gender",personalCustomerModel.getCustomerKYC().getGender());
        header.addProperty("dateOfBirth",personalCustomerModel.getCustomerKYC().getDob());
        header.addProperty("mobileNo",personalCustomerModel.getCustomerKYC().getMobileNumber());
        header.addProperty("isMobileNoVerified",StaticData.isVerifiedMobileNumber);
        header.addProperty("photoIdType",personalCustomerModel.getCustomerKYC().getPhotoIDType());
        header.addProperty("photoId",personalCustomerModel.getCustomerKYC().getPhotoID());
        header.addProperty("photoIdIssuanceDate",personalCustomerModel.getCustomerKYC().getPhotoIDIssuance());
        // Same "Agent" substring rule as in the other overload: "Agent" yields Yes/No, anything
        // else yields No/Yes.
        header.addProperty("isIntroducerAgent",personalCustomerModel.getCustomerKYC().getIntroducer().contains("Agent") ? "Yes" : "No");
        header.addProperty("isIntroducerCustomer",personalCustomerModel.getCustomerKYC().getIntroducer().contains("Agent") ? "No" : "Yes");
        header.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        header.addProperty("introducerCustomerId",StaticData.introducerCustomerId);
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("roleId", roleID);
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("customerQrCode", personalCustomerModel.getCustomerKYC().getCustomerQrCode());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Reduced KYC-save body for the V2 route, holding customer type, photo-ID type and number,
     * fixed introducer flags, the role-info ids and the QR code. Title, name, gender, birth date,
     * mobile number and issuance date are not written.
     */
    public static String getSaveKycRequestBodyV2(PersonalCustomerModel personalCustomerModel,
                                               AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                               String roleID, String customerType){
        JsonObject header = new JsonObject();

        header.addProperty("customerType",customerType);
        header.addProperty("photoIdType",personalCustomerModel.getCustomerKYC().getPhotoIDType());
        header.addProperty("photoId",personalCustomerModel.getCustomerKYC().getPhotoID());
        // The introducer flags are fixed to agent here, whatever introducer the KYC object holds,
        // while the introducer account and id still come from StaticData.
        header.addProperty("isIntroducerAgent","Yes");
        header.addProperty("isIntroducerCustomer","No");
        header.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        header.addProperty("introducerCustomerId",StaticData.introducerCustomerId);
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("roleId", roleID);
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("customerQrCode", personalCustomerModel.getCustomerKYC().getCustomerQrCode());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
    /**
     * Same V2 KYC body as above but reading directly from a PersonalCustomerKYC, so it can be used
     * without a full model; the keys and their order match the model overload.
     */
    public static String getSaveKycRequestBodyV2(PersonalCustomerKYC personalCustomerKYC,
                                                 AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                 String roleID, String customerType){
        JsonObject header = new JsonObject();

        header.addProperty("customerType",customerType);
        header.addProperty("photoIdType",personalCustomerKYC.getPhotoIDType());
        header.addProperty("photoId",personalCustomerKYC.getPhotoID());
        // Introducer is fixed to agent, as in the other V2 overload.
        header.addProperty("isIntroducerAgent","Yes");
        header.addProperty("isIntroducerCustomer","No");
        header.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        header.addProperty("introducerCustomerId",StaticData.introducerCustomerId);
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("roleId", roleID);
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("customerQrCode", personalCustomerKYC.getCustomerQrCode());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Header for saving CASA account details, using the save-CASA constants for request type and
     * source service and the send-OTP constants for the rest. It records its id in
     * RequestIDHandler and continues the previous trace.
     */
    public static String getSaveCASAAccountDetailHeader(Context context){

        JsonObject header = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId", requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        header.addProperty("requestType", CustomerCreationRequestModelFields.requestTypeForSaveCASAAccountDetail.toString());
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService", CustomerCreationRequestModelFields.requestSourceServiceForSaveCASAAccountDetail.toString());
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);

    }

    /**
     * Header for the V2 CASA save; it records its id in RequestIDHandler like the other save
     * headers.
     */
    public static String getSaveCASAAccountDetailHeaderV2(Context context){

        JsonObject header = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId", requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        // The request type comes from the V3 constant while the source service comes from the V2
        // constant; when changing the route, keep both in line with what the server expects.
        header.addProperty("requestType", CustomerCreationRequestModelFields.requestTypeForSaveCASAAccountDetailV3.toString());
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService", CustomerCreationRequestModelFields.requestSourceServiceForSaveCASAAccountDetailV2.toString());
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);

    }

    /**
     * Header for the CASA save on the eKYC path; only the request type and source service
     * constants differ from the V2 header, so the other fields, the stored id and the trace values
     * behave the same.
     */
    public static String getSaveCASAAccountDetailHeaderV2EKYC(Context context){

        JsonObject header = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId", requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        header.addProperty("requestType", CustomerCreationRequestModelFields.requestTypeForSaveCASAAccountDetailV2Ekyc.toString());
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService", CustomerCreationRequestModelFields.requestSourceServiceForSaveCASAAccountDetailV2Ekyc.toString());
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);

    }

    /**
     * Header for saving no-frills account details. Request type and source service are literals in
     * this method, and the rest reuses the send-OTP constants. The id is recorded in
     * RequestIDHandler like the other save headers.
     */
    public static String getSaveNOFRILLSAccountDetailHeaderV2(Context context){

        JsonObject header = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        header.addProperty("requestId", requestID);
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        // Request type and source service must name the same save operation; both are hard-coded,
        // so a route change touches both lines.
        header.addProperty("requestType", "account/profile/v1/save-no-frills-account-detail");
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService", "save-no-frills-account-detail");
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);

    }


    /**
     * Meta part for the CASA save, holding the promo code and a fixed menuId; a null promo code
     * becomes "promoCode":null. Unlike most builders here, the text is returned without passing
     * through AppUtils.replaceStrings.
     */
    public static String getSaveCASAAccountDetailMeta(String promoCode) {
        JsonObject header = new JsonObject();
        // If anything in the try block throws, the trace is printed and whatever keys were already
        // added are still returned, so the caller always gets a JSON object, possibly "{}".
        try {

            header.addProperty("promoCode", promoCode);
            // menuId is fixed per variant: this one, the underscore-prefixed one below and the
            // no-frills one each write a different fixed label, so the caller selects the label by
            // choosing the method.
            header.addProperty("menuId", "SearchByPhotoIDActivity");
        } catch (Exception e){
            e.printStackTrace();
        }
        return header.toString();
    }

    /**
     * Same as getSaveCASAAccountDetailMeta except for the fixed menuId label; also returned
     * without AppUtils.replaceStrings.
     */
    public static String _getSaveCASAAccountDetailMeta(String promoCode) {
        JsonObject header = new JsonObject();
        try {

            header.addProperty("promoCode", promoCode);
            header.addProperty("menuId", "EKycSearchByNIDWithFP");
        } catch (Exception e){
            e.printStackTrace();
        }
        return header.toString();
    }

    /**
     * Meta part for the no-frills account save, built like the CASA meta with its own fixed menuId
     * label and returned as raw JSON text.
     */
    public static String getSaveNOFrillsAccountDetailMeta(String promoCode) {
        JsonObject header = new JsonObject();
        try {

            header.addProperty("promoCode", promoCode);
            header.addProperty("menuId", "NoFrillsSearchByPhotoIDActivity");
        } catch (Exception e){
            e.printStackTrace();
        }
        return header.toString();
    }

    /**
     * CASA-save body that takes account title, product, deposit and photo-ID values from the
     * request's getBody(), adds the operator's role-info ids, login and role id, then the product
     * name, the serialised operation instruction and the user name. A null request body or
     * response body raises a NullPointerException.
     */
    public static String getSaveCASAAccountDetailBody(PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest,
                                                      AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                      String roleID, AccountOperationInstruction accountOperationInstruction){
        JsonObject header = new JsonObject();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        header.addProperty("accountTitle",personalCustomerAccountDetailRequest.getBody().getAccountTtitle());
        header.addProperty("productOid",personalCustomerAccountDetailRequest.getBody().getProductId());
        header.addProperty("productType",personalCustomerAccountDetailRequest.getBody().getProductType());
        // The initial deposit is copied as the request returns it; no range or format check is
        // made here.
        header.addProperty("initialDeposit",personalCustomerAccountDetailRequest.getBody().getInitialDeposit());
        header.addProperty("photoIdType",personalCustomerAccountDetailRequest.getBody().getPhotoIdType());
        header.addProperty("photoId",personalCustomerAccountDetailRequest.getBody().getPhotoId());
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        header.addProperty("productName", personalCustomerAccountDetailRequest.getBody().getProductName());
        // The instruction becomes JSON text stored as a string value, escaped inside the outer
        // object as with the fingerprint; a null instruction becomes the string "null", not a JSON
        // null.
        header.addProperty("accountOperationInstruction", gson.toJson(accountOperationInstruction));
        header.addProperty("userName", personalCustomerAccountDetailRequest.getBody().getUserName());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }


    /**
     * V2 CASA-save body: same keys and order as getSaveCASAAccountDetailBody, but the photo-ID
     * type and number come from the separate search request instead of the account request's body.
     */
    public static String getSaveCASAAccountDetailBodyV2(PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest,
                                                      AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                      String roleID, AccountOperationInstruction accountOperationInstruction, SearchByPhotoIDRequest searchByPhotoIDRequest){
        JsonObject header = new JsonObject();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        header.addProperty("accountTitle",personalCustomerAccountDetailRequest.getBody().getAccountTtitle());
        header.addProperty("productOid",personalCustomerAccountDetailRequest.getBody().getProductId());
        header.addProperty("productType",personalCustomerAccountDetailRequest.getBody().getProductType());
        header.addProperty("initialDeposit",personalCustomerAccountDetailRequest.getBody().getInitialDeposit());
        // Photo-ID values are taken from the search request, so the account request's own photo-ID
        // fields are not read in this variant.
        header.addProperty("photoIdType",searchByPhotoIDRequest.getPhotoIDType());
        header.addProperty("photoId",searchByPhotoIDRequest.getPhotoIDNumber());
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        header.addProperty("productName", personalCustomerAccountDetailRequest.getBody().getProductName());
        header.addProperty("accountOperationInstruction", gson.toJson(accountOperationInstruction));
        header.addProperty("userName", personalCustomerAccountDetailRequest.getBody().getUserName());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * CASA-save body for the eKYC path, built like the V2 body with one extra key, ecData, placed
     * just before userName. A null eKycData raises a NullPointerException when its toString is
     * called, after the earlier keys have been added but before anything is returned.
     */
    public static String _getSaveCASAAccountDetailBodyV2(PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest,
                                                        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                        String roleID, AccountOperationInstruction accountOperationInstruction,
                                                        SearchByPhotoIDRequest searchByPhotoIDRequest, EKycData eKycData){
        JsonObject header = new JsonObject();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        header.addProperty("accountTitle",personalCustomerAccountDetailRequest.getBody().getAccountTtitle());
        header.addProperty("productOid",personalCustomerAccountDetailRequest.getBody().getProductId());
        header.addProperty("productType",personalCustomerAccountDetailRequest.getBody().getProductType());
        header.addProperty("initialDeposit",personalCustomerAccountDetailRequest.getBody().getInitialDeposit());
        header.addProperty("photoIdType",searchByPhotoIDRequest.getPhotoIDType());
        header.addProperty("photoId",searchByPhotoIDRequest.getPhotoIDNumber());
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("roleId", roleID);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        header.addProperty("productName", personalCustomerAccountDetailRequest.getBody().getProductName());
        header.addProperty("accountOperationInstruction", gson.toJson(accountOperationInstruction));
        // ecData holds eKycData's own toString text, run through AppUtils.replaceStrings once here
        // and again when the whole body is, so any replacement is applied to this text twice.
        header.addProperty("ecData", AppUtils.replaceStrings(eKycData.toString()));
        header.addProperty("userName", personalCustomerAccountDetailRequest.getBody().getUserName());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Header for the introducer lookup by account. It returns a JsonObject instead of text, so the
     * caller decides how to serialise it and AppUtils.replaceStrings is not applied. Client,
     * version, timeout and retry count come from AuthorizationRequestField rather than the
     * customer-creation constants.
     */
    public static JsonObject getHeaderForIntroducer(Context context){
        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient",AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "customer/enquiry/v1/get-introducer-by-account");
            // The request source is a literal here rather than a constant, as in the person-list
            // and QR-card headers below.
            header.addProperty("requestSource","teller-app");
            header.addProperty("requestSourceService", "get-introducer-by-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        }catch (JsonParseException parseException){
            parseException.printStackTrace();
        }
        // The same object that was filled above is returned, so keys added before a caught
        // exception are kept.
        return header;
    }

    /**
     * Body for the introducer lookup: a new JsonObject holding only bankAccountNo; a null account
     * number becomes JSON null.
     */
    public static JsonObject getBodyForIntroducer(String bankAccountNo){
        JsonObject body = new JsonObject();
        body.addProperty("bankAccountNo", bankAccountNo);
        return body;
    }

    /**
     * A new empty object is returned each call, so a caller that adds keys to it does not affect
     * other requests.
     */
    public static JsonObject getMetaForIntroducer(){
        return new JsonObject();
    }

    /**
     * Header for saving person details, using the search-by-photo-ID constants for client, source,
     * version, timeout and retry count. It neither records its id in RequestIDHandler nor carries
     * traceId or hopCount, unlike the save headers above.
     */
    public static String getHeaderForSavePersonKYC(Context context){
        JsonObject header = new JsonObject();
        header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        header.addProperty("requestClient",CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        header.addProperty("requestType", "person/profile/v1/save-person-detail");
        header.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        header.addProperty("requestSourceService", "save-person-detail");
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Meta part for the person-detail save: always "{}" after AppUtils.replaceStrings.
     */
    public static String getMetaForSavePersonKYC(){
        JsonObject header = new JsonObject();
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Person-detail body with the same keys and order as the model overload of
     * getSaveKycRequestBody, minus customerQrCode. All person and photo-ID fields come from the
     * model's KYC object.
     */
    public static String getBodyForSavePersonKYC(PersonalCustomerModel personalCustomerModel,
                                               AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                               String roleID, String customerType){
        // The KYC object is fetched once and reused, so every key reads from the same object; a
        // null KYC fails at the title line.
        PersonalCustomerKYC personalCustomerKYC = personalCustomerModel.getCustomerKYC();
        JsonObject header = new JsonObject();

        header.addProperty("title",personalCustomerKYC.getTitle());
        header.addProperty("customerName",personalCustomerKYC.getName());
        header.addProperty("customerType",customerType);
        header.addProperty("gender",personalCustomerKYC.getGender());
        header.addProperty("dateOfBirth",personalCustomerKYC.getDob());
        header.addProperty("mobileNo",personalCustomerKYC.getMobileNumber());
        header.addProperty("isMobileNoVerified",StaticData.isVerifiedMobileNumber);
        header.addProperty("photoIdType",personalCustomerKYC.getPhotoIDType());
        header.addProperty("photoId",personalCustomerKYC.getPhotoID());
        header.addProperty("photoIdIssuanceDate",personalCustomerKYC.getPhotoIDIssuance());
        // Same case-sensitive "Agent" rule as the KYC bodies: "Agent" gives Yes/No, anything else
        // No/Yes, and a null introducer raises a NullPointerException.
        header.addProperty("isIntroducerAgent",personalCustomerKYC.getIntroducer().contains("Agent") ? "Yes" : "No");
        header.addProperty("isIntroducerCustomer",personalCustomerKYC.getIntroducer().contains("Agent") ? "No" : "Yes");
        header.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        header.addProperty("introducerCustomerId",StaticData.introducerCustomerId);
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("roleId", roleID);
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Person-detail body built directly from a PersonalCustomerKYC, producing the same keys in the
     * same order as the model overload above.
     */
    public static String getBodyForSavePersonKYC(PersonalCustomerKYC person,
                                                 AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                 String roleID, String customerType){
        JsonObject header = new JsonObject();

        header.addProperty("title",person.getTitle());
        header.addProperty("customerName",person.getName());
        header.addProperty("customerType",customerType);
        header.addProperty("gender",person.getGender());
        header.addProperty("dateOfBirth",person.getDob());
        header.addProperty("mobileNo",person.getMobileNumber());
        header.addProperty("isMobileNoVerified",StaticData.isVerifiedMobileNumber);
        header.addProperty("photoIdType",person.getPhotoIDType());
        header.addProperty("photoId",person.getPhotoID());
        header.addProperty("photoIdIssuanceDate",person.getPhotoIDIssuance());
        // The two introducer flags always carry opposite answers; "Agent" anywhere in the text,
        // case-sensitive, selects the agent side.
        header.addProperty("isIntroducerAgent",person.getIntroducer().contains("Agent") ? "Yes" : "No");
        header.addProperty("isIntroducerCustomer",person.getIntroducer().contains("Agent") ? "No" : "Yes");
        header.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        header.addProperty("introducerCustomerId",StaticData.introducerCustomerId);
        header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        header.addProperty("loginId", StaticData.loginId);
        header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        header.addProperty("roleId", roleID);
        header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    // Photo ID list of the persons on a bank account
    public static String getHeaderForGetPhotoIdList(Context context){
        // Header for looking up the persons on a bank account, using AuthorizationRequestField
        // settings with literal type, source and source service. It carries no traceId or
        // hopCount, and its id is not recorded in RequestIDHandler.
        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "account/enquiry/v1/get-person-list-by-bank-account-number");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "terminal");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Meta part for the person-list lookup: always "{}" after AppUtils.replaceStrings.
     */
    public static String getMetaForGetPhotoIdList(){
        JsonObject header = new JsonObject();
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Body for the person-list lookup. Unlike the bodies above, it takes no role-info parameters
     * and loads the stored role-info response and role id through new DAO instances on each call.
     */
    public static String getBodyForGetPhotoIdList(String accountNumber) {

        JsonObject body = new JsonObject();
        try {
            // The response is loaded first and the role id second, before any key is added, so a
            // failure in either leaves the body empty and the method returns "{}".
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
            // Keys are added in order, so a failure part-way keeps the earlier keys; for example,
            // a response whose getBody() is null fails at branchOid and returns only
            // bankAccountNo, loginId and roleId.
            body.addProperty("bankAccountNo", accountNumber);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleID);
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // userName is taken from the agent staff name in the role-info response rather than
            // from any request.
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        } catch (Exception e){
            e.printStackTrace();
        }
        // Whatever was collected, including nothing, is serialised and passed through
        // AppUtils.replaceStrings.
        String mockHeader = body.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /** Start QR card content context*/
    public static String getHeaderForQRCardContext(Context context) {
        // Header for the QR-card search, built like the person-list header with
        // AuthorizationRequestField settings and literal type and source values. It has no traceId
        // or hopCount, and any exception leaves a partial header that is still returned.
        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "search-by-qrcard");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }

    /**
     * Meta part for the QR-card search: the empty object "{}" through AppUtils.replaceStrings.
     */
    public static String getMetaForQRCardContext(){
        JsonObject header = new JsonObject();
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Body for the QR-card search, loading role info from the DAOs like the person-list body. It
     * sends the scanned code as searchValue with a fixed searchBy.
     */
    public static String getBodyForQRCardContext(String qrCardCode) {

        JsonObject header = new JsonObject();
        try {

            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
            // searchBy is fixed, so this body always asks for a search by QR card; only
            // searchValue varies with the input, and a null code becomes JSON null.
            header.addProperty("searchBy","QrCard");
            header.addProperty("searchValue",qrCardCode);
            header.addProperty("loginId",StaticData.loginId);
            header.addProperty("roleId", roleID);
            header.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            header.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            header.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            header.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            header.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            header.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            header.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            header.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        } catch (Exception e){
            e.printStackTrace();
        }
        String mockHeader = header.toString();
        return AppUtils.replaceStrings(mockHeader);
    }
}
