/*
 * Builds the JSON strings for a fingerprint verify-with-EC call: a header, an empty meta object
 * and a body. The header gets a fresh request id, plus a trace id and hop count from
 * RequestIDHandler. The body draws the branch, service point, agent and terminal oids from the
 * stored role-info response, and adds the static login id. Header and body pass through
 * AppUtils.replaceStrings before they are returned, but the meta string does not.
 */
package net.lorvorix.android.abs.ekyc.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequest;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class EKycRequestCreator {
    Gson gson;

    public EKycRequestCreator() {
        this.gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static String getHeaderForVerifyECFp(Context context) {

        JsonObject jsonObject = new JsonObject();
        try {

            String requestID = AppUtils.GetUniqueRequestId(context);
            // Each call overwrites this static field with the new id, so any code that reads it
            // afterwards sees the id of the latest header built.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "fingerprint/person/v1/verify-with-ec");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "verify-with-ec");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

            // Trace id and hop count are not generated here; they come from RequestIDHandler's
            // previous-request getters.
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForVerifyECFp() {
        JsonObject jsonObject = new JsonObject();

        // An empty JsonObject serializes as {}, so the meta part is always that two-character
        // string.
        return jsonObject.toString();
    }

    public static String getBodyForVerifyECFp(String photoIdNo, String dob, VerifyServiceRequest verifyServiceRequest) {
        JsonObject jsonObject = new JsonObject();

        // If the DAO returns no response, or one without a body, the getBody calls below throw
        // NullPointerException.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("dateOfBirth", dob);
        jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        // The request object goes in as its toString text, so it is a plain string value rather
        // than a nested JSON object; a null request throws NullPointerException.
        jsonObject.addProperty("verifyServiceRequest", verifyServiceRequest.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
