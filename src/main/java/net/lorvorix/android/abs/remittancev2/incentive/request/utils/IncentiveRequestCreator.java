/*
 * Builds the JSON header, meta and body strings for four remittance incentive calls: search by PIN
 * and date, the same search for disbursement, incentive submit, and incentive disburse. Each call
 * uses a header, meta and body trio. The headers differ only in requestType and
 * requestSourceService, and meta is always an empty object. Bodies combine caller input with
 * branch, agent and terminal identifiers from the role-info response, plus the shared
 * StaticData.loginId. The submit and disburse bodies take the request and response of an earlier
 * search, so a search must complete first.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.models.FingerPrintInfo;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequest;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponseBody;

import org.joda.time.Instant;

/**
 * All methods are static; the only shared state is the Gson instance below and the StaticData
 * fields read by the body builders.
 */
public class IncentiveRequestCreator {

    /**
     * Used only to serialise the FingerPrintInfo in the two save bodies. The result is added as a
     * string property, so the fingerprint reaches the server as escaped JSON text inside the body
     * rather than as a nested object.
     */
    private static Gson gson = new Gson();

    //search by pin and date
    public static String getHeaderForSearchByPinAndDate(Context context) {
        // Header for the plain search. The client, version, timeout and retry values come from
        // AuthorizationRequestField, so all four headers stay aligned on those fields.
        JsonObject jsonObject = new JsonObject();
        try {
            // The Context is used only to obtain the request id from AppUtils.GetUniqueRequestId.
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // Must stay equal to the path tail of IncentiveURL.URL_SEARCH_BY_PIN_AND_DATE.
            jsonObject.addProperty("requestType", "remittance-inc/enquiry/v1/remittance-incentive-search");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "remittance-incentive-search");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString() gives an ISO-8601 UTC timestamp taken when the header is
            // built, not when the request is sent.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (JsonParseException e) {
            // Only JsonParseException is caught here; any other exception, including one from
            // GetUniqueRequestId, propagates to the caller.
            e.printStackTrace();
        }
        // Every header and body in this class passes through AppUtils.replaceStrings before it is
        // returned, while the meta strings skip this step.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSearchByPinAndDate() {
        // Meta carries no fields, so this always returns "{}".
        JsonObject jsonObject = new JsonObject();
        return jsonObject.toString();
    }

    public static String getBodyForSearchByPinAndDate(String pin, String remittanceRequestDate, String traceId, String roleID, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
        // Body for the plain search. It has the same fields as the disbursement search body, so
        // only the header distinguishes the two calls.
        JsonObject jsonObject = new JsonObject();

        //todo check if any of these can be empty
        jsonObject.addProperty("pin", pin);
        // The three string arguments are added as given, with no check for empty values; a null
        // argument becomes JSON null.
        jsonObject.addProperty("remittanceRequestDate", remittanceRequestDate);
        jsonObject.addProperty("traceId", traceId);
        // getBody() is dereferenced on each line without a try block. A null role-info response or
        // body therefore throws a NullPointerException to the caller instead of producing a
        // partial object.
        jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        // loginId comes from shared static state rather than a parameter.
        jsonObject.addProperty("loginId", StaticData.loginId);
        // Here roleId is the caller's argument, whereas both save bodies take it from the
        // role-info response.
        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId",ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    //search by pin and date for disbursement
    public static String getHeaderForSearchByPinAndDateForDisbursement(Context context) {
        // Same as the plain search header, except that requestType and requestSourceService name
        // the dis-search service.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // Must stay equal to the path tail of URL_SEARCH_BY_PIN_AND_DATE_FOR_DISBURSEMENT.
            jsonObject.addProperty("requestType", "remittance-inc/enquiry/v1/remittance-incentive-dis-search");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "remittance-incentive-dis-search");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSearchByPinAndDateForDisbursement() {
        JsonObject jsonObject = new JsonObject();
        return jsonObject.toString();
    }

    public static String getBodyForSearchByPinAndDateForDisbursement(String pin, String remittanceRequestDate, String traceId, String roleID, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
        // Same fields and order as getBodyForSearchByPinAndDate, so a change to the search
        // contract has to be made in both methods.
        JsonObject jsonObject = new JsonObject();

        //todo check if any of these can be empty
        jsonObject.addProperty("pin", pin);
        jsonObject.addProperty("remittanceRequestDate", remittanceRequestDate);
        jsonObject.addProperty("traceId", traceId);
        jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId",ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    //incentive request save
    public static String getHeaderForIncentiveRequestSave(Context context) {
        // Header for the submit call. Its requestType keeps the enquiry path segment, matching
        // URL_SUBMIT_INCENTIVE_REQUEST.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "remittance-inc/enquiry/v1/remittance-incentive-submit");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "remittance-incentive-submit");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForIncentiveRequestSave() {
        // Always "{}", like the other meta builders.
        JsonObject jsonObject = new JsonObject();
        return jsonObject.toString();
    }

    public static String getBodyForIncentiveRequestSave(FingerPrintInfo recipientFingerprint, String passportNumber, String senderPassportImageContent, String senderJobIdImageContent,SearchByPinAndDateResponse searchByPinAndDateResponse, SearchByPinAndDateRequest searchByPinAndDateRequest,
                                                        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
        // Submit body. It combines the earlier search request and response, passport data entered
        // by the teller, and the role-info identifiers.
        JsonObject jsonObject = new JsonObject();

        // This line runs outside the try block, so a null search response throws to the caller.
        // Failures after this point are caught below.
        SearchByPinAndDateResponseBody searchByPinAndDateResponseBody = searchByPinAndDateResponse.getBody();

        try {
            //todo add check if any value can be empty
            String isIncentiveRequested;

            // StaticData.isRedirect selects the flow. When it is false, the recipient fingerprint
            // is sent and isIncentiveRequested is "No". When it is true, the fingerprint is null
            // and the flag is "Yes".
            if (!StaticData.isRedirect) {
                jsonObject.addProperty("recipientFingerprint", gson.toJson(recipientFingerprint));
                isIncentiveRequested="No";
            } else {
                // Gson stores a null element as JsonNull, so the key is still written, with a null
                // value.
                jsonObject.add("recipientFingerprint",null);
                isIncentiveRequested="Yes";
            }

            // The date comes from the earlier search request, while the oid, photo id, PIN and TT
            // number come from that search's response. Both objects must therefore belong to the
            // same search.
            jsonObject.addProperty("remittanceRequestDate", searchByPinAndDateRequest.getRemittanceRequestDate());
            jsonObject.addProperty("remittanceOid", searchByPinAndDateResponseBody.getOid());
            jsonObject.addProperty("isIncentiveRequested", isIncentiveRequested);
            jsonObject.addProperty("photoId", searchByPinAndDateResponseBody.getPhotoId());
            jsonObject.addProperty("senderPassportNumber", passportNumber);
            jsonObject.addProperty("photoIdType", searchByPinAndDateResponseBody.getPhotoIdType());
            jsonObject.addProperty("pin", searchByPinAndDateResponseBody.getPin());
            jsonObject.addProperty("ttNumber", searchByPinAndDateResponseBody.getTtNumber());
            jsonObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getRoleId());
            // The image contents are added exactly as the caller supplies them; no encoding
            // happens here.
            jsonObject.addProperty("senderPassportImage", senderPassportImageContent);
            jsonObject.addProperty("senderJobDocImage", senderJobIdImageContent);

            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            // userName is filled from the agent staff name in the role-info response.
            jsonObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());


        } catch (Exception e) {
            // Any exception is only printed. The fields added before it are still serialised and
            // returned, so the caller can receive an incomplete body rather than an error.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    //incentive request save for disbursement
    public static String getHeaderForIncentiveRequestSaveForDisbursement(Context context) {
        // Disburse header; only requestType and requestSourceService differ from the other
        // headers.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // Must stay equal to the path tail of URL_SUBMIT_INCENTIVE_REQUEST_FOR_DISBURSEMENT.
            jsonObject.addProperty("requestType", "remittance-inc/enquiry/v1/remittance-incentive-disburse");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "remittance-incentive-disburse");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForIncentiveRequestSaveForDisbursement() {
        // Always "{}".
        JsonObject jsonObject = new JsonObject();
        return jsonObject.toString();
    }

    public static String getBodyForIncentiveRequestSaveForDisbursement(FingerPrintInfo recipientFingerprint, SearchByPinAndDateResponse searchByPinAndDateResponse, SearchByPinAndDateRequest searchByPinAndDateRequest,
                                                        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
        // Disburse body. It always sends the fingerprint, with no isRedirect branch. It also omits
        // the passport number, the document images and isIncentiveRequested that the submit body
        // carries.
        JsonObject jsonObject = new JsonObject();

        // Read outside the try block, so a null search response throws to the caller.
        SearchByPinAndDateResponseBody searchByPinAndDateResponseBody = searchByPinAndDateResponse.getBody();

        try {
            //todo add check if any value can be empty

            jsonObject.addProperty("recipientFingerprint", gson.toJson(recipientFingerprint));
            jsonObject.addProperty("remittanceOid", searchByPinAndDateResponseBody.getOid());
            jsonObject.addProperty("remittanceRequestDate", searchByPinAndDateRequest.getRemittanceRequestDate());
            jsonObject.addProperty("photoId", searchByPinAndDateResponseBody.getPhotoId());
            jsonObject.addProperty("photoIdType", searchByPinAndDateResponseBody.getPhotoIdType());
            jsonObject.addProperty("pin", searchByPinAndDateResponseBody.getPin());
            jsonObject.addProperty("ttNumber", searchByPinAndDateResponseBody.getTtNumber());
            jsonObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getRoleId());

            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());


        } catch (Exception e) {
            // As in the submit body, errors are only printed and a partial body may be returned.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
