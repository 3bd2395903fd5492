/*
 * Builds the JSON header, meta and body strings for three server calls: the mini-statement
 * context, the mini-statement itself, and an account search by QR card. Each method fills a Gson
 * JsonObject and passes its text through AppUtils.replaceStrings. If an exception occurs, the
 * method prints the stack trace and returns whatever keys were added before it. The body builders
 * copy branch, agent, service point, terminal, device and staff identifiers from a role-info
 * response, plus the static login id. The mini-statement request header also reads and writes
 * shared RequestIDHandler state, so it depends on the earlier request having recorded a trace id
 * and hop count.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Has only static methods and no instance state; every result is a freshly built JSON string.
 */
public class MiniStatementRequestCreator {

    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The header for the context call uses a fixed requestType and requestSourceService. Unlike
     * the mini-statement request header, it records no request id and sends no traceId or
     * hopCount.
     */
    public static String getHeaderForMiniStatementContext(Context context){
        JsonObject jsonObject =new JsonObject();
        try {
            // AppUtils generates a new request id on every call, so two headers built for the same
            // call carry different ids.
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType",  "transaction/mini-statement/v1/get-mini-statement-context");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "get-mini-statement-context");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives an ISO-8601 timestamp in UTC ending in Z.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            // The timeout and retry settings are sent as strings, not JSON numbers, because each
            // is converted with toString before being added.
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Because the try block builds keys in order, a failure partway through still returns a
        // header holding only the keys added before it.
        return  AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForMiniStatementContext(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("menuId", "MiniStatementActivity");
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the context body. roleId and bankAccountNo are added before the response is touched.
     * If the response or its body is null, the first getBody call throws, the catch block absorbs
     * it, and the result holds only those two keys.
     */
    public static String getBodyForMiniStatementContext(String accountNumber,AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleId){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("roleId", roleId);
            jsonObject.addProperty("bankAccountNo", accountNumber);
            jsonObject.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId() );
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // The login id comes from static StaticData, so it must already have been set, or the
            // key is sent with a null value.
            jsonObject.addProperty("loginId", StaticData.loginId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  AppUtils.replaceStrings(jsonObject.toString());
    }




    /**
     * A shared header builder for the mini-statement call. The caller supplies requestType and
     * requestSourceService; the remaining fields match the context header.
     */
    public static String getHeaderForMiniStatementRequest(Context context, String requestType, String requestSourceService ){
        JsonObject jsonObject = new JsonObject();
        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            // The new id is stored in a static field before the JSON is built. This lets a later
            // lookup by request id find this call; each call overwrites the previous value.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", requestType);
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", requestSourceService);
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount are carried over from whatever RequestIDHandler recorded for
            // the preceding request. This links this call to that request in the trace.
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Besides menuId, the location, msisdn and processing-time keys are always present but sent as
     * empty strings.
     */
    public static String getMetaForMiniStatement(){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("menuId", "MiniStatementActivity");
            jsonObject.addProperty("latitude", "");
            jsonObject.addProperty("longitude", "");
            jsonObject.addProperty("msisdn", "");
            jsonObject.addProperty("processingTimeInApp", "");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the mini-statement body. Compared with the context body, it adds
     * accountOperationInstruction and userName. The four caller- or static-supplied keys come
     * first, so a null response still leaves bankAccountNo, accountOperationInstruction, loginId
     * and roleId in the output.
     */
    public static String getBodyForMiniStatement(String accountNumber, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleId, String accountOperationInstruction){
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        try {
            jsonObject.addProperty("bankAccountNo", accountNumber);
            jsonObject.addProperty("accountOperationInstruction", accountOperationInstruction);
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId", roleId);
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            // userName is filled from the agent staff name in the role-info response, not from any
            // login field.
            jsonObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return  AppUtils.replaceStrings(jsonObject.toString());
    }





    /**
     * The header for the QR-card account search uses a fixed requestType and source service and,
     * like the context header, sends no traceId or hopCount.
     */
    public static String getHeaderForQRCardContext(Context context) {
        JsonObject headerJO = new JsonObject();
        try {
            headerJO.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            headerJO.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJO.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
            headerJO.addProperty("requestSource", "teller-app");
            headerJO.addProperty("requestSourceService", "search-by-qrcard");
            headerJO.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerJO.addProperty("requestTime", Instant.now().toString());
            headerJO.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJO.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJO.toString());

    }

    public static String getMetaForQRCardContext() {
        // The meta part is an empty JSON object, "{}", passed through the same replaceStrings step
        // as every other part.
        return AppUtils.replaceStrings(new JsonObject().toString());

    }

    /**
     * Unlike the other body builders, this one gets the role-info response and role id itself,
     * through new DAO instances, instead of taking them as parameters.
     */
    public static String getBodyForQRCardContext(String cardNumber) {
        JsonObject jsonObject = new JsonObject();
        try {
            AmpereEnquiryGetInfoByRoleIdResponse ampereResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            // The role id is read from the stored role-info request object. If that object is
            // null, getBody throws before any key is added and the method returns "{}".
            String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
            // searchBy is always "QrCard", and the scanned card number is sent as searchValue.
            jsonObject.addProperty("searchBy", "QrCard");
            jsonObject.addProperty("searchValue", cardNumber);
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId", roleId);
            jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("userName", ampereResponse.getBody().getAgentStaffName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // When the stored response is null, the output still holds searchBy, searchValue, loginId
        // and roleId, because those four are added before the response is read.
        return  AppUtils.replaceStrings(jsonObject.toString());
    }
}
