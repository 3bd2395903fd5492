/*
 * Builds the three JSON strings (header, meta and body) for two remittance calls: a lookup by PIN
 * and the disbursement itself. Each method fills a Gson JsonObject and catches and prints any
 * exception, so whatever properties were added before the failure are still returned. The text is
 * then passed through AppUtils.replaceStrings. Both header builders create a fresh request ID and
 * store it in the static RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so the last header
 * built wins. Both body builders read agent staff values from a newly created DAO rather than from
 * the body object they are given.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class RemittanceDisbursementRequestModelCreator {
    /**
     * Shared Gson instance, used only to turn the recipient fingerprint object into JSON text for
     * the disbursement body.
     */
    static Gson gson = new Gson();

    /**
     * Header for the PIN lookup: a new request ID, fixed type and source-service values for that
     * call, and the client, version, timeout and retry values taken as text from
     * AuthorizationRequestField. Unlike the disbursement header, it sends no traceId or hopCount.
     */
    public static String getHeaderForGetByPINRequest(Context context) {
        JsonObject jsonObject = new JsonObject();
        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            // Saved in shared static state before the JSON is built; a later call of either header
            // method overwrites it.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "remittance/enquiry/v1/get-by-pin");
            jsonObject.addProperty("requestSource", "payscope-app");
            jsonObject.addProperty("requestSourceService", "get-by-pin");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant prints in ISO-8601 form in UTC, so the time recorded is when the header
            // is built, not when it is sent.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            // Failures are only printed and the object built so far is still returned; for
            // example, if the request ID lookup throws, the result is the empty object "{}" before
            // replaceStrings.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * The meta block holds one value, the caller's processing time, under the singular key
     * processingTimeInApp; a null argument is added as a JSON null rather than an empty string.
     */
    public static String getMetaForGetByPINRequest(String processingTimeInApps) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("processingTimeInApp", processingTimeInApps);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Body for the PIN lookup. Each null value from the request body becomes an empty string, so
     * the key is still sent; for example, a null ttNumber goes out as "ttNumber":"". A null
     * getByPinRequestBody throws on the first property and yields "{}".
     */
    public static String getBodyForGetByPINRequest(GetByPinRequestBody getByPinRequestBody) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("pin", getByPinRequestBody.getPin() != null ? getByPinRequestBody.getPin() : "");
            jsonObject.addProperty("ttNumber", getByPinRequestBody.getTtNumber() != null ? getByPinRequestBody.getTtNumber() : "");
            jsonObject.addProperty("branchOid", getByPinRequestBody.getBranchOid() != null ? getByPinRequestBody.getBranchOid() : "");
            jsonObject.addProperty("agentOid", getByPinRequestBody.getAgentOid() != null ? getByPinRequestBody.getAgentOid() : "");
            jsonObject.addProperty("servicePointOid", getByPinRequestBody.getServicePointOid() != null ? getByPinRequestBody.getServicePointOid() : "");
            // agentStaffOid comes from a new DAO's stored role-ID response, not from the request
            // body; if that response or its body is null, the exception is caught and
            // serviceTerminalOid, clientDeviceIdentifierId and fingerprintIdentifierId are left
            // out.
            jsonObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
            jsonObject.addProperty("serviceTerminalOid", getByPinRequestBody.getServiceTerminalOid() != null ? getByPinRequestBody.getServiceTerminalOid() : "");
            jsonObject.addProperty("clientDeviceIdentifierId", getByPinRequestBody.getClientDeviceIdentifierId() != null ? getByPinRequestBody.getClientDeviceIdentifierId() : "");
            jsonObject.addProperty("fingerprintIdentifierId", getByPinRequestBody.getFingerPrintDeviceIdentifierId() != null ? getByPinRequestBody.getFingerPrintDeviceIdentifierId() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Header for the disbursement call, with the same shape as the PIN-lookup header but a
     * different type, source and source-service. It also adds traceId and hopCount from
     * RequestIDHandler's values for the previous request.
     */
    public static String getHeaderForRemittanceDisbursementRequest(Context context) {

        JsonObject jsonObject = new JsonObject();
        try {

            String requestId = AppUtils.GetUniqueRequestId(context);
            // Writes the same static field the PIN-lookup header writes, replacing the lookup's
            // ID.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
            jsonObject.addProperty("requestId", requestId);

            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "remittance/transaction/v1/disburse");
            jsonObject.addProperty("requestSource", "payscope");
            jsonObject.addProperty("requestSourceService", "save-detail");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount are added last: if the trace lookup throws, both are missing
            // but every earlier key is kept; if only the hop count lookup throws, traceId stays.
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());

    }

    /**
     * Same single-key meta block as the PIN lookup.
     */
    public static String getMetaForRemittanceDisbursementRequest(String processingTimeInApps) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("processingTimeInApp", processingTimeInApps);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Body for the disbursement. It follows the same null-to-empty-string rule and adds the photo
     * ID, recipient photo, login, role and user name fields.
     */
    public static String getBodyForRemittanceDisbursementRequest(DisbursementBody disbursementRequestBody) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("photoId", disbursementRequestBody.getPhotoId() != null ? disbursementRequestBody.getPhotoId() : "");
            jsonObject.addProperty("photoIdType", disbursementRequestBody.getPhotoIdType() != null ? disbursementRequestBody.getPhotoIdType() : "");
            // The fingerprint object is serialized to JSON text and stored as a string value, so
            // the receiver gets escaped JSON inside a string rather than a nested object; a null
            // fingerprint becomes the text "null".
            jsonObject.addProperty("recipientFingerprint", gson.toJson(disbursementRequestBody.getRecipientFingerprint()));
            jsonObject.addProperty("pin", disbursementRequestBody.getPin() != null ? disbursementRequestBody.getPin() : "");
            jsonObject.addProperty("ttNumber", disbursementRequestBody.getTtNumber() != null ? disbursementRequestBody.getTtNumber() : "");
            jsonObject.addProperty("branchOid", disbursementRequestBody.getBranchOid() != null ? disbursementRequestBody.getBranchOid() : "");
            jsonObject.addProperty("agentOid", disbursementRequestBody.getAgentOid() != null ? disbursementRequestBody.getAgentOid() : "");
            jsonObject.addProperty("servicePointOid", disbursementRequestBody.getServicePointOid() != null ? disbursementRequestBody.getServicePointOid() : "");
            jsonObject.addProperty("loginId", disbursementRequestBody.getLoginId() != null ? disbursementRequestBody.getLoginId() : "");
            jsonObject.addProperty("moneyRecipientPhotoContent", disbursementRequestBody.getMoneyRecipientPhotoContent() != null ? disbursementRequestBody.getMoneyRecipientPhotoContent() : "");
            jsonObject.addProperty("roleId", disbursementRequestBody.getRoleId() != null ? disbursementRequestBody.getRoleId() : "");
            // The staff OID here and userName below each come from a separate new DAO instance; a
            // null response or body aborts the rest, so serviceTerminalOid, both device IDs and
            // userName are then missing.
            jsonObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
            jsonObject.addProperty("serviceTerminalOid", disbursementRequestBody.getServiceTerminalOid() != null ? disbursementRequestBody.getServiceTerminalOid() : "");
            // Key names differ from the getters: clientDeviceIdentifierId takes the service client
            // device address and fingerprintIdentifierId takes the biometric device address.
            jsonObject.addProperty("clientDeviceIdentifierId", disbursementRequestBody.getServiceClientDeviceAddress() != null ? disbursementRequestBody.getServiceClientDeviceAddress() : "");
            jsonObject.addProperty("fingerprintIdentifierId", disbursementRequestBody.getBiometricDeviceAddress() != null ? disbursementRequestBody.getBiometricDeviceAddress() : "");
            jsonObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

}
