/*
 * Builds the three JSON strings for a remittance save-detail request: the header, the meta and the
 * body. Each static method fills a Gson JsonObject property by property and passes the serialized
 * text through AppUtils.replaceStrings. The methods do not call one another, but the header method
 * also writes its new request ID into the static
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so each header built replaces the ID recorded
 * before it. The body combines fields from a SaveDetailRequestBody with the static
 * StaticData.loginId and with the staff name and ID from the stored role-info response. An
 * exception thrown while properties are added is caught and printed, and the method returns the
 * JSON built up to that point.
 */
package net.lorvorix.android.abs.remittance.request.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class IFRRequestModelCreator {
    /**
     * One static Gson instance is shared by every call, which works because Gson is thread-safe.
     * Within this class it only turns the recipient fingerprint into JSON text.
     */
    static Gson gson = new Gson();

    /**
     * Generates a new request ID on each call and records it in shared static state before adding
     * it, so the recorded ID matches the one in the returned header. Fixed literals name the
     * endpoint and the source service. Client, version, timeout and retry count come from
     * AuthorizationRequestField as their toString() text, so every header value goes out as a JSON
     * string, numbers included.
     */
    public static String getHeaderForSaveIFRRequest(Context context) {
        JsonObject jsonObject = new JsonObject();
        try {
            String requestId = AppUtils.GetUniqueRequestId(context);

            // Overwrites any ID left by an earlier call, so readers of this field see the ID of
            // the most recently built save-detail header, whether or not that request was ever
            // sent.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;

            jsonObject.addProperty("requestId", requestId);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "remittance/request/v1/save-detail");
            jsonObject.addProperty("requestSource", "payscope-app");
            jsonObject.addProperty("requestSourceService", "save-detail");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString() gives an ISO-8601 timestamp in UTC. It is taken when the
            // header is built, not when the request is sent.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString()); //Timeout_In_Sec
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            // A failure partway leaves only the properties added so far. For example, if ID
            // generation throws, nothing has been added yet and the result is an empty JSON
            // object.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Puts the caller's processing time under the key processingTimeInApp, which is singular
     * unlike the parameter. The value goes out as a string, and a null argument becomes JSON null
     * because addProperty maps a null String to JsonNull.
     */
    public static String getMetaForSaveIFRRequest(String processingTimeInApps) {
        JsonObject jsonObject = new JsonObject();
        try {

            jsonObject.addProperty("processingTimeInApp", processingTimeInApps);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Copies the request body field by field and replaces each null String with an empty string,
     * so every key is present even when its value is unset. It then adds the staff name and ID
     * from the role-info response held by AmpereEnquiryGetInfoByRoleIDResponseModelDAO. The body's
     * own userId and userName are not read; the values under those keys come from that response.
     */
    public static String getBodyForSaveIFRRequest(SaveDetailRequestBody saveDetailRequestBody) {
        String fingerPrintDeviceIdentifierId = "";
        JsonObject jsonObject = new JsonObject();
        // This lookup runs outside the try block, so an exception from the DAO itself reaches the
        // caller. A null response only fails where it is used below, and that failure is caught.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        try {
            // This logs only that the body is being built, not its content.
            LoggerUtils.d("", "Building save-detail request body");

            jsonObject.addProperty("photoId", saveDetailRequestBody.getPhotoId() != null ? saveDetailRequestBody.getPhotoId() : "");
            jsonObject.addProperty("photoIdType", saveDetailRequestBody.getPhotoIdType() != null ? saveDetailRequestBody.getPhotoIdType() : "");
            jsonObject.addProperty("photoIdBackContent", saveDetailRequestBody.getPhotoIdBackContent() != null ? saveDetailRequestBody.getPhotoIdBackContent() : "");
            jsonObject.addProperty("photoIdFrontContent", saveDetailRequestBody.getPhotoIdFrontContent() != null ? saveDetailRequestBody.getPhotoIdFrontContent() : "");
            jsonObject.addProperty("recipientMobileNo", saveDetailRequestBody.getRecipientMobileNo() != null ? saveDetailRequestBody.getRecipientMobileNo() : "");
            jsonObject.addProperty("recipientGender", saveDetailRequestBody.getRecipientGender() != null ? saveDetailRequestBody.getRecipientGender() : "");
            jsonObject.addProperty("recipientName", saveDetailRequestBody.getRecipientName() != null ? saveDetailRequestBody.getRecipientName() : "");
            jsonObject.addProperty("recipientPhotoContent", saveDetailRequestBody.getRecipientPhotoContent() != null ? saveDetailRequestBody.getRecipientPhotoContent() : "");
            // The fingerprint is serialized to JSON text and stored as a string value, so it sits
            // in the body as nested JSON text and not as an object. A null fingerprint gives the
            // string "null", because Gson.toJson(null) returns that text.
            jsonObject.addProperty("recipientFingerprint", gson.toJson(saveDetailRequestBody.getRecipientFingerprint()));
            // The PIN is the only field trimmed; for example, " 4821 " is sent as "4821".
            jsonObject.addProperty("pin", saveDetailRequestBody.getPin() != null ? saveDetailRequestBody.getPin().trim() : "");
            jsonObject.addProperty("ttNumber", saveDetailRequestBody.getTtNumber() != null ? saveDetailRequestBody.getTtNumber() : "");
            // amount is a primitive double, so it needs no null check and goes out as a JSON
            // number. An amount that was never set goes out as 0.0.
            jsonObject.addProperty("amount", saveDetailRequestBody.getAmount());
            jsonObject.addProperty("senderCountry", saveDetailRequestBody.getSenderCountry() != null ? saveDetailRequestBody.getSenderCountry() : "");
            jsonObject.addProperty("senderName", saveDetailRequestBody.getSenderName() != null ? saveDetailRequestBody.getSenderName() : "");
            jsonObject.addProperty("exHouseOid", saveDetailRequestBody.getExHouseOid() != null ? saveDetailRequestBody.getExHouseOid() : "");
            jsonObject.addProperty("exHouseName", saveDetailRequestBody.getExHouseName() != null ? saveDetailRequestBody.getExHouseName() : "");
            jsonObject.addProperty("branchOid", saveDetailRequestBody.getBranchOid() != null ? saveDetailRequestBody.getBranchOid() : "");
            jsonObject.addProperty("agentOid", saveDetailRequestBody.getAgentOid() != null ? saveDetailRequestBody.getAgentOid() : "");
            jsonObject.addProperty("servicePointOid", saveDetailRequestBody.getServicePointOid() != null ? saveDetailRequestBody.getServicePointOid() : "");
            jsonObject.addProperty("loginId", saveDetailRequestBody.getLoginId() != null ? saveDetailRequestBody.getLoginId() : "");
            jsonObject.addProperty("roleId", saveDetailRequestBody.getRoleId() != null ? saveDetailRequestBody.getRoleId() : "");
            jsonObject.addProperty("agentStaffOid", saveDetailRequestBody.getAgentStaffOid() != null ? saveDetailRequestBody.getAgentStaffOid() : "");
            jsonObject.addProperty("serviceTerminalOid", saveDetailRequestBody.getServiceTerminalOid() != null ? saveDetailRequestBody.getServiceTerminalOid() : "");
            jsonObject.addProperty("clientDeviceIdentifierId", saveDetailRequestBody.getClientDeviceIdentifierId() != null ? saveDetailRequestBody.getClientDeviceIdentifierId() : "");
            // The value from getFingerPrintDeviceIdentifierId is written under the key
            // fingerprintIdentifierId. A null value falls back to the local default declared at
            // the top of the method.
            jsonObject.addProperty("fingerprintIdentifierId", saveDetailRequestBody.getFingerPrintDeviceIdentifierId() != null ? saveDetailRequestBody.getFingerPrintDeviceIdentifierId() : fingerPrintDeviceIdentifierId);
            jsonObject.addProperty("loginId", StaticData.loginId);
            // If the stored role-info response or its body is null, the NullPointerException here
            // is caught below. The body is then returned without userName and userId, but with
            // every key added before this line.
            jsonObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            jsonObject.addProperty("userId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
