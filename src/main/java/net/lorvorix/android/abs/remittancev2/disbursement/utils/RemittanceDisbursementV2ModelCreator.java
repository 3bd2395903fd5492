/*
 * Builds the JSON strings a caller sends as header, meta and body for three remittance calls: the
 * get-by-pin enquiry, the disbursement, and the two OTP calls. Each method fills a Gson
 * JsonObject, serializes it and passes the text through AppUtils.replaceStrings before returning
 * it. Both the get-by-pin and disbursement headers write their new request id into the static
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so whichever ran last owns that value. The
 * disbursement and OTP headers take traceId and hopCount from RequestIDHandler's previous-request
 * accessors. The get-by-pin and disbursement bodies read agent staff data through a newly
 * constructed AmpereEnquiryGetInfoByRoleIDResponseModelDAO, while the OTP bodies take it from a
 * response passed in by the caller.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittancev2.disbursement.models.DisbursementBody;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinRequestBody;

import org.joda.time.Instant;

public class RemittanceDisbursementV2ModelCreator {
    /**
     * Shared static Gson used only by the disbursement body, to turn the recipient fingerprint
     * object into JSON text.
     */
    static Gson gson = new Gson();

    /**
     * The try/catch only prints failures. If a call throws partway, the method still returns the
     * properties added before it. For example, if GetUniqueRequestId throws, the serialized object
     * is empty.
     */
    public static String getHeaderForGetByPINRequest(Context context) {
        JsonObject headerJsonObject = new JsonObject();

        try {

            String requestID = AppUtils.GetUniqueRequestId(context);
            // Stored before the header is built, so the id is recorded even if a later property
            // throws. It is overwritten by every call to this method or to the disbursement header
            // builder.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            headerJsonObject.addProperty("requestId", requestID);
            headerJsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJsonObject.addProperty("requestType", "remittance/enquiry/v3/get-by-pin");
            headerJsonObject.addProperty("requestSource", "payscope-app");
            headerJsonObject.addProperty("requestSourceService", "get-by-pin");
            headerJsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives ISO-8601 text in UTC, taken at the moment the header
            // is built rather than when the request is sent.
            headerJsonObject.addProperty("requestTime", Instant.now().toString());
            // Timeout and retry count are sent as JSON strings via toString, not as numbers.
            headerJsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJsonObject.toString());
    }

    /**
     * processingTimeInApps is passed through unchanged. A null argument is added as a JSON null,
     * not omitted.
     */
    public static String getMetaForGetByPINRequest(String processingTimeInApps) {
        JsonObject metaJsonObject = new JsonObject();

        try {


            metaJsonObject.addProperty("processingTimeInApp", processingTimeInApps);
            // The same fixed menuId is sent in the disbursement meta as well.
            metaJsonObject.addProperty("menuId", "RemittanceRequestV2SearchByPinActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(metaJsonObject.toString());
    }

    /**
     * Each string field from the argument that is null is replaced by an empty string, so those
     * keys are always present. A null getByPinRequestBody, or a failure while reading
     * agentStaffOid, is caught below. In that case the result keeps only the keys added before the
     * failure; for example, a failed agentStaffOid lookup leaves pin through servicePointOid and
     * drops the last four keys.
     */
    public static String getBodyForGetByPINRequest(GetByPinRequestBody getByPinRequestBody) {
        JsonObject requestBody = new JsonObject();

        try {
            requestBody.addProperty("pin", getByPinRequestBody.getPin() != null ? getByPinRequestBody.getPin() : "");
            requestBody.addProperty("ttNumber", getByPinRequestBody.getTtNumber() != null ? getByPinRequestBody.getTtNumber() : "");
            requestBody.addProperty("branchOid", getByPinRequestBody.getBranchOid() != null ? getByPinRequestBody.getBranchOid() : "");
            requestBody.addProperty("agentOid", getByPinRequestBody.getAgentOid() != null ? getByPinRequestBody.getAgentOid() : "");
            requestBody.addProperty("servicePointOid", getByPinRequestBody.getServicePointOid() != null ? getByPinRequestBody.getServicePointOid() : "");
            // Unlike the other fields, agentStaffOid comes from a new DAO instance's stored
            // role-info response, not from the argument, and gets no empty-string default.
            requestBody.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject()
                    .getBody()
                    .getAgentStaffOid());
            requestBody.addProperty("serviceTerminalOid",getByPinRequestBody.getServiceTerminalOid()!=null?getByPinRequestBody.getServiceTerminalOid():"");
            requestBody.addProperty("clientDeviceIdentifierId", getByPinRequestBody.getClientDeviceIdentifierId() != null? getByPinRequestBody.getClientDeviceIdentifierId() : "");
            // The value comes from getFingerPrintDeviceIdentifierId, whose name differs from the
            // JSON key it fills.
            requestBody.addProperty("fingerprintIdentifierId", getByPinRequestBody.getFingerPrintDeviceIdentifierId()!=null?getByPinRequestBody.getFingerPrintDeviceIdentifierId():"");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestBody.toString());
    }

    /**
     * Same shape as the get-by-pin header, but with the disburse requestType, requestSource
     * "payscope" instead of "payscope-app", source service "save-detail", and added traceId and
     * hopCount.
     */
    public static String getHeaderForRemittanceDisbursementRequest(Context context) {
        JsonObject headerJsonObject = new JsonObject();

        try {

            String requestId = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
            headerJsonObject.addProperty("requestId", requestId);
            headerJsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJsonObject.addProperty("requestType", "remittance/transaction/v3/disburse");
            headerJsonObject.addProperty("requestSource", "payscope");
            headerJsonObject.addProperty("requestSourceService", "save-detail");
            headerJsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerJsonObject.addProperty("requestTime", Instant.now().toString());
            headerJsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // Trace id and hop count are added last, so if either accessor throws, the earlier
            // header fields are still returned.
            headerJsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            headerJsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJsonObject.toString());
    }

    public static String getMetaForRemittanceDisbursementRequest(String processingTimeInApps) {
        JsonObject metaJsonObject = new JsonObject();

        try {


            metaJsonObject.addProperty("processingTimeInApp", processingTimeInApps);
            metaJsonObject.addProperty("menuId", "RemittanceRequestV2SearchByPinActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(metaJsonObject.toString());
    }

    /**
     * remittanceOid and otp are not given empty-string defaults, unlike most other fields. If any
     * step throws, the catch keeps only the properties added before it.
     */
    public static String getBodyForRemittanceDisbursementRequest(DisbursementBody disbursementRequestBody, String pin) {

        JsonObject requestBody = new JsonObject();

        try {
            requestBody.addProperty("remittanceOid",disbursementRequestBody.getRemittanceOid());
            requestBody.addProperty("photoId",disbursementRequestBody.getPhotoId()!=null?disbursementRequestBody.getPhotoId():"");
            requestBody.addProperty("photoIdType",disbursementRequestBody.getPhotoIdType()!=null?disbursementRequestBody.getPhotoIdType():"");
            // The fingerprint is embedded as a JSON string holding serialized text, not as a
            // nested object. If the fingerprint is null, Gson.toJson returns the text "null",
            // which is stored as a string.
            requestBody.addProperty("recipientFingerprint",gson.toJson(disbursementRequestBody.getRecipientFingerprint()));
            // pin comes from the method parameter, not from the disbursement model.
            requestBody.addProperty("pin",pin);
            requestBody.addProperty("ttNumber",disbursementRequestBody.getTtNumber()!=null?disbursementRequestBody.getTtNumber():"");
            requestBody.addProperty("branchOid",disbursementRequestBody.getBranchOid()!=null?disbursementRequestBody.getBranchOid():"");
            requestBody.addProperty("agentOid",disbursementRequestBody.getAgentOid()!=null?disbursementRequestBody.getAgentOid():"");
            requestBody.addProperty("servicePointOid",disbursementRequestBody.getServicePointOid()!=null?disbursementRequestBody.getServicePointOid():"");
            requestBody.addProperty("loginId",disbursementRequestBody.getLoginId()!=null?disbursementRequestBody.getLoginId():"");
            requestBody.addProperty("moneyRecipientPhotoContent",disbursementRequestBody.getMoneyRecipientPhotoContent()!=null?disbursementRequestBody.getMoneyRecipientPhotoContent():"");
            requestBody.addProperty("roleId",disbursementRequestBody.getRoleId()!=null?disbursementRequestBody.getRoleId():"");
            requestBody.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject()
                    .getBody()
                    .getAgentStaffOid());
            requestBody.addProperty("serviceTerminalOid",disbursementRequestBody.getServiceTerminalOid()!=null?disbursementRequestBody.getServiceTerminalOid():"");
            // The device identifiers are read from getServiceClientDeviceAddress and
            // getBiometricDeviceAddress, whose names differ from the JSON keys they fill.
            requestBody.addProperty("clientDeviceIdentifierId", disbursementRequestBody.getServiceClientDeviceAddress()!=null?disbursementRequestBody.getServiceClientDeviceAddress():"");
            requestBody.addProperty("fingerprintIdentifierId", disbursementRequestBody.getBiometricDeviceAddress()!=null?disbursementRequestBody.getBiometricDeviceAddress():"");
            // A second new DAO instance supplies the agent staff name as userName.
            requestBody.addProperty("userName",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject()
                    .getBody()
                    .getAgentStaffName());
            requestBody.addProperty("otp",disbursementRequestBody.getOtp());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBody.toString());
    }

    /**
     * There is no try/catch here, so any exception from the request-id, constant or
     * RequestIDHandler calls reaches the caller. This header does not record its request id in
     * RequestIDHandler.
     */
    public static String getSendOTPRequestHeader(Context context) {

        JsonObject headerJsonObject = new JsonObject();

        headerJsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        headerJsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        headerJsonObject.addProperty("requestType", "remittance/request/v1/send-otp");
        headerJsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        headerJsonObject.addProperty("requestSourceService", CustomerCreationRequestModelFields.requestSourceServiceForSendOTP.toString());
        headerJsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        headerJsonObject.addProperty("requestTime", Instant.now().toString());
        // Timeout and retry values come from the send-OTP constants in
        // CustomerCreationRequestModelFields, not from AuthorizationRequestField.
        headerJsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        headerJsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        headerJsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        headerJsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(headerJsonObject.toString());
    }

    /**
     * Always an empty JSON object, passed through replaceStrings like every other result.
     */
    public static String getSendOTPRequestMeta() {

        JsonObject metaJsonObject = new JsonObject();

        return AppUtils.replaceStrings(metaJsonObject.toString());
    }

    /**
     * No null checks and no try/catch: a null response or response body throws
     * NullPointerException to the caller. remittanceOid and pin are added as given, and loginId is
     * read from the static StaticData.loginId at call time.
     */
    public static String getSendOTPRequestBody(String remittanceOid,String pin,String roleID,final AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
        JsonObject bodyJsonObject = new JsonObject();

        bodyJsonObject.addProperty("remittanceOid", remittanceOid);
        bodyJsonObject.addProperty("pin", pin);
        bodyJsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        bodyJsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        bodyJsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        bodyJsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        bodyJsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        bodyJsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        bodyJsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        bodyJsonObject.addProperty("loginId", StaticData.loginId);


        return AppUtils.replaceStrings(bodyJsonObject.toString());
    }

    /**
     * Matches the send-OTP header except for requestType and requestSourceService, which here is a
     * fixed literal rather than a constant.
     */
    public static String getRequestForOTPRequestHeader(Context context) {

        JsonObject headerJsonObject = new JsonObject();

        headerJsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        headerJsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        headerJsonObject.addProperty("requestType", "remittance/request/v1/request-for-otp");
        headerJsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        headerJsonObject.addProperty("requestSourceService", "request-for-otp");
        headerJsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        headerJsonObject.addProperty("requestTime", Instant.now().toString());
        headerJsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        headerJsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        headerJsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        headerJsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(headerJsonObject.toString());
    }

    public static String getRequestForOTPRequestMeta() {

        JsonObject metaJsonObject = new JsonObject();

        return AppUtils.replaceStrings(metaJsonObject.toString());
    }

    /**
     * Builds the same keys from the same sources as the send-OTP body, with the same lack of null
     * handling.
     */
    public static String getRequestForOTPRequestBody(String remittanceOid, String pin, String roleID,final AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {

        JsonObject bodyJsonObject = new JsonObject();

        bodyJsonObject.addProperty("remittanceOid", remittanceOid);
        bodyJsonObject.addProperty("pin", pin);
        bodyJsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        bodyJsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        bodyJsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        bodyJsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        bodyJsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        bodyJsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        bodyJsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        bodyJsonObject.addProperty("loginId", StaticData.loginId);


        return AppUtils.replaceStrings(bodyJsonObject.toString());
    }
}
