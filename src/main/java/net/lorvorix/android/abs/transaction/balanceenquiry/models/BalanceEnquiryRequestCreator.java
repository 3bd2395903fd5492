/*
 * Builds the JSON strings for the balance-enquiry calls and the QR-card search, each split into a
 * header, a meta part and a body header, and returns each as a serialized JsonObject passed
 * through AppUtils.replaceStrings. Header methods stamp a new request id, the current Instant as
 * text, and client, version, timeout and retry values from AuthorizationRequestField. Body methods
 * copy branch, agent, service point, terminal, device and staff identifiers from a role-info
 * response, and the login id from StaticData. getHeaderForBalanceEnquiryRequest also writes its
 * request id into RequestIDHandler and copies traceId and hopCount from that handler's
 * previous-request getters.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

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

public class BalanceEnquiryRequestCreator {

    static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();


    /**
     * Header for the get-balance-context call; requestType and requestSourceService are fixed
     * here, while getHeaderForBalanceEnquiryRequest takes them as arguments and adds trace fields.
     */
    public static String getHeaderForBalanceEnquiryContext(Context context) {

        JsonObject requestHeader = new JsonObject();

        // Properties are added in order; if one throws, the catch only logs it and the fields
        // added so far are still serialized, so a caller can get a header missing its later keys
        // instead of an exception.
        try {

            requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", "transaction/balance-enquiry/v1/get-balance-context");
            requestHeader.addProperty("requestSource", "teller-app");
            requestHeader.addProperty("requestSourceService", "get-balance-context");
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString gives ISO-8601 text in UTC.
            requestHeader.addProperty("requestTime", Instant.now().toString());
            requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /**
     * The context meta part carries only menuId, so before replaceStrings it serializes as
     * {"menuId":"BalanceEnquiryActivity"}.
     */
    public static String getMetaForBalanceEnquiryContext() {
        JsonObject requestMetaPart = new JsonObject();
        requestMetaPart.addProperty("menuId", "BalanceEnquiryActivity");

        return AppUtils.replaceStrings(requestMetaPart.toString());
    }

    /**
     * Body header for the context call; role info and roleId are loaded through the two DAOs here
     * rather than passed in.
     */
    public static String getBodyHeaderForBalanceEnquiryContext(String accountNumber) {

        JsonObject requestBodyHeaderPart = new JsonObject();
        // Both lookups sit outside the try, so an exception from either DAO chain reaches the
        // caller instead of being logged as in getBodyHeaderForQRCardContext.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
        try {
            requestBodyHeaderPart.addProperty("roleId", roleId);
            requestBodyHeaderPart.addProperty("bankAccountNo", accountNumber);
            // Each getBody() call below needs a non-null response and body; if the response is
            // null, the exception thrown here is caught and the output holds only roleId and
            // bankAccountNo.
            requestBodyHeaderPart.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            requestBodyHeaderPart.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            requestBodyHeaderPart.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            requestBodyHeaderPart.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            requestBodyHeaderPart.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            requestBodyHeaderPart.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            requestBodyHeaderPart.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // loginId is read from static state at call time, so it reflects whatever StaticData
            // holds when the request is built.
            requestBodyHeaderPart.addProperty("loginId", StaticData.loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestBodyHeaderPart.toString());
    }

    /**
     * Header for the balance call itself; the caller's requestSource fills requestSourceService,
     * while the requestSource key stays fixed to teller-app.
     */
    public static String getHeaderForBalanceEnquiryRequest(Context context, String requestType, String requestSource) {
        JsonObject requestHeader = new JsonObject();
        try {
            String requestId = AppUtils.GetUniqueRequestId(context);
            // Writes the id into a static field before any property is added, so each call
            // replaces the previous id even if a later step throws.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
            requestHeader.addProperty("requestId", requestId);
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", requestType);
            requestHeader.addProperty("requestSource", "teller-app");
            requestHeader.addProperty("requestSourceService", requestSource);
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeader.addProperty("requestTime", Instant.now().toString());
            requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());


            // traceId and hopCount come from RequestIDHandler's previous-request getters; if
            // reading or converting either throws, the catch leaves them out while the earlier
            // fields remain.
            requestHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            // Integer.valueOf makes hopCount a JSON number rather than a string.
            requestHeader.addProperty("hopCount", Integer.valueOf(RequestIDHandler.getHopCountFromPreviousRequest()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /**
     * Meta part for the balance call; latitude, longitude, msisdn and processingTimeInApp are sent
     * with empty string values so the keys are present.
     */
    public static String getMetaForBalanceEnquiry() {
        JsonObject requestMetaPart = new JsonObject();
        try {
            requestMetaPart.addProperty("menuId", "BalanceEnquiryActivity");
            requestMetaPart.addProperty("latitude", "");
            requestMetaPart.addProperty("longitude", "");
            requestMetaPart.addProperty("msisdn", "");
            requestMetaPart.addProperty("processingTimeInApp", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestMetaPart.toString());
    }

    /**
     * Unlike the context body, role info and roleId are supplied by the caller; this body adds
     * accountOperationInstruction from aoi and userName from the staff name.
     */
    public static String getBodyForBalanceEnquiry(String aoi, String accountNo, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleid) {

        JsonObject requestBodyHeaderPart = new JsonObject();
        Gson gson = new Gson();
        try {

            requestBodyHeaderPart.addProperty("loginId", StaticData.loginId);
            requestBodyHeaderPart.addProperty("roleId", roleid);
            // If the response or its body is null, the caught exception stops the build here,
            // leaving only loginId and roleId in the body.
            requestBodyHeaderPart.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            requestBodyHeaderPart.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            requestBodyHeaderPart.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            requestBodyHeaderPart.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            requestBodyHeaderPart.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            requestBodyHeaderPart.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            requestBodyHeaderPart.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            requestBodyHeaderPart.addProperty("accountOperationInstruction", aoi);
            requestBodyHeaderPart.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            requestBodyHeaderPart.addProperty("bankAccountNo", accountNo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestBodyHeaderPart.toString());
    }

    /**
     * Header for the QR card search; the same fixed layout as getHeaderForBalanceEnquiryContext,
     * but with the search-by-qrcard type and source service.
     */
    public static String getHeaderForQRCardContext(Context context) {

        JsonObject requestHeader = new JsonObject();

        try {

            requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
            requestHeader.addProperty("requestSource", "teller-app");
            requestHeader.addProperty("requestSourceService", "search-by-qrcard");
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeader.addProperty("requestTime", Instant.now().toString());
            requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /**
     * The QR meta part is an empty object, so it serializes as {} before replaceStrings.
     */
    public static String getMetaForQRCardContext() {
        JsonObject requestMetaPart = new JsonObject();

        return AppUtils.replaceStrings(requestMetaPart.toString());
    }

    /**
     * Search request body: searchBy is fixed to QrCard and searchValue is the given code, followed
     * by the same role-info fields as the balance bodies.
     */
    public static String getBodyHeaderForQRCardContext(String qrCardCode) {

        JsonObject requestBodyHeaderPart = new JsonObject();
        try {
            // Both DAO lookups are inside the try here, so a failure in either is logged and the
            // method returns the empty object {}.
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

            String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            requestBodyHeaderPart.addProperty("searchBy", "QrCard");
            requestBodyHeaderPart.addProperty("searchValue", qrCardCode);
            requestBodyHeaderPart.addProperty("loginId", StaticData.loginId);
            requestBodyHeaderPart.addProperty("roleId", roleId);
            requestBodyHeaderPart.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            requestBodyHeaderPart.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            requestBodyHeaderPart.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            requestBodyHeaderPart.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            requestBodyHeaderPart.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            requestBodyHeaderPart.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            requestBodyHeaderPart.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            requestBodyHeaderPart.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBodyHeaderPart.toString());
    }


}
