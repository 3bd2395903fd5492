/*
 * Builds the JSON strings that the teller app sends for minor bulk-account work: searches by
 * mobile number, photo ID number or bank account number, saving fingerprint and image data, and
 * fingerprint verification with EC. Each call is split into a header, a meta part and a body, and
 * each part comes from its own static method. Headers get a request id from AppUtils, the current
 * time and a fixed request type. Bodies read the login id from StaticData and the role, branch,
 * agent and device ids from stored authentication and role-info objects through unguarded getter
 * chains, so a null anywhere along a chain throws. The save and verify headers also copy the trace
 * id and hop count from the previous request and leave their own request id in a shared static
 * field.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequest;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Holds only static builders and keeps no state of its own; the state it reads or writes lives in
 * StaticData, RequestIDHandler and the DAO-backed stored responses.
 */
public class MinorAccountRequestModel {

    /**
     * Header for the account-list-by-mobile-number enquiry. Only requestType and
     * requestSourceService differ from the photo ID and account number headers; the other values
     * come from AuthorizationRequestField, AppUtils and the clock.
     */
    public static String searchMinorByMobileNoHeader(Context context) {


        JsonObject jsonObject = new JsonObject();

        // The id is fetched on each call, but unlike the save and verify headers it is not stored
        // in RequestIDHandler, and no traceId or hopCount is added.
        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
        jsonObject.addProperty("requestType", "minor-bulk-account/enquiry/v1/get-account-list-by-mobile-no");
        jsonObject.addProperty("requestSource", "teller-app");
        jsonObject.addProperty("requestSourceService", "get-account-list-by-mobile-no");
        jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        // Joda's Instant.toString gives an ISO-8601 timestamp in UTC, taken at the moment the
        // header is built.
        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
        jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        // The serialized JSON goes through AppUtils.replaceStrings before it is returned, as in
        // every builder here except the no-argument verifyECFpHeader.
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Same shape as the mobile number header, pointing at the get-account-list-by-photoid-no
     * enquiry instead.
     */
    public static String searchMinorByPhotoIdNoHeader(Context context) {


        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
        jsonObject.addProperty("requestType", "minor-bulk-account/enquiry/v1/get-account-list-by-photoid-no");
        jsonObject.addProperty("requestSource", "teller-app");
        jsonObject.addProperty("requestSourceService", "get-account-list-by-photoid-no");
        jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
        jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * The meta part for the mobile number search carries no fields; it serializes an empty object
     * and passes it through replaceStrings.
     */
    public static String searchMinorByMobileNoRequestMeta() {
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * The device id comes from the stored role-info response and the role id from the stored
     * authentication response. There is no try block here, so a null object or body in either
     * chain throws NullPointerException straight to the caller.
     */
    public static String searchMinorByMobileNoRequestBody(String mobileNo) {
        AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String clientDeviceIdentifierId = response.getBody().getClientDeviceIdentifierId();


        String roleId = new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("mobileNo", mobileNo);
        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("roleId", roleId);
        jsonObject.addProperty("clientDeviceIdentifierId", clientDeviceIdentifierId);

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Carries the same identity fields as the mobile search body plus the ID type and number; the
     * parameter photoIdNoType is sent under the key photoIdType.
     */
    public static String searchMinorByPhotoIdNoRequestBody(String photoIdNoType,String photoIdNo) {
        AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String clientDeviceIdentifierId = response.getBody().getClientDeviceIdentifierId();


        String roleId = new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", photoIdNoType);
        jsonObject.addProperty("photoIdNo", photoIdNo);
        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("roleId", roleId);
        jsonObject.addProperty("clientDeviceIdentifierId", clientDeviceIdentifierId);

        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Header for the account detail enquiry by bank account number, built the same way as the two
     * search headers.
     */
    public static String searchMinorByAccNoHeader(Context context) {


        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
        jsonObject.addProperty("requestType", "minor-bulk-account/enquiry/v1/get-account-detail-by-bank-account-no");
        jsonObject.addProperty("requestSource", "teller-app");
        jsonObject.addProperty("requestSourceService", "get-account-detail-by-bank-account-no");
        jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
        jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Empty meta object for the account number search.
     */
    public static String searchMinorByAccNoMeta() {
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * The minorAccNo argument is sent under the key bankAccountNo; the other fields match the
     * mobile search body.
     */
    public static String searchMinorByAccNoRequestBody(String minorAccNo) {
        AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String clientDeviceIdentifierId = response.getBody().getClientDeviceIdentifierId();


        String roleId = new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("bankAccountNo", minorAccNo);
        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("roleId", roleId);
        jsonObject.addProperty("clientDeviceIdentifierId", clientDeviceIdentifierId);

        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Header for saving fingerprint, photo and operation instruction data. All steps sit inside a
     * try, so if one throws, the stack trace is printed and the header is returned with only the
     * properties added before the failure.
     */
    public static String SaveFpAndImageDataHeader(Context context) {
        JsonObject jsonObject = new JsonObject();

        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            // Stores the new id in a static field of RequestIDHandler. verifyECFpHeader writes the
            // same field, so whichever of the two headers was built last decides the value held
            // there.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "minor-bulk-account/profile/v1/save-aoi-data");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "save-aoi-data");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

            // traceId and hopCount are copied from RequestIDHandler's record of the previous
            // request, which links this call to the one before it; the search headers do not add
            // these two fields.
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Empty meta object for the save call.
     */
    public static String saveFpAndImageDataMeta() {
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Guardian variant of the save body. It combines the teller context from the stored role-info
     * request and response with the account ids and the first guardian's ids from the account
     * search result, plus the given photos, EC status and JSON-encoded fingerprint and
     * instruction. Any exception inside the try is wrapped in IllegalStateException.
     */
    public static String saveFpAndImageDataBody(MinorSearchByAccNoResult minorSearchByAccNoResult, String photoContent, String photoIdContentFront, String photoIdContentBack,
                                                Fingerprint fingerprint, AccountOperationInstruction accountOperationInstruction, String eCVerificationStatus) {
        JsonObject jsonObject = new JsonObject();
        AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        try {
            jsonObject.addProperty("loginId", StaticData.loginId);
            // Here roleId comes from the stored role-info request, not from the authentication
            // response that the search bodies use.
            jsonObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

            // Reads nested getters with no null checks, so a missing body or account response
            // throws here. The catch below rethrows it, so no partial body is returned.
            jsonObject.addProperty("accountOid", minorSearchByAccNoResult.getBody().getAccountResponse().getAccountOid());
            jsonObject.addProperty("customerOid", minorSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid());
            // Only the first guardian in the list is used. An empty list throws
            // IndexOutOfBoundsException, which the catch rethrows to the caller.
            jsonObject.addProperty("personOid", minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPersonId());
            // The image strings and the EC status are added as passed, with no checks;
            // photoIdContentBack is sent only by this guardian variant.
            jsonObject.addProperty("photoContent", photoContent);

            jsonObject.addProperty("photoIdContentFront", photoIdContentFront);
            jsonObject.addProperty("photoIdContentBack", photoIdContentBack);
            jsonObject.addProperty("isEcVerified", eCVerificationStatus);
            // photoIdType and photoId come from the same first guardian as personOid, so all three
            // fields describe one person.
            jsonObject.addProperty("photoIdType", minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPhotoIdType());
            jsonObject.addProperty("photoId", minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPhotoIdNo());
            jsonObject.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint));

            // userName and userId come from the agent staff name and login id in a freshly fetched
            // role-info response, while loginId above comes from StaticData.
            jsonObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());
            jsonObject.addProperty("userId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffLoginId());
            // The operation instruction is encoded the same way as the fingerprint, as a JSON
            // string value rather than a nested object.
            jsonObject.addProperty("accountOperationInstruction", new GsonBuilder().disableHtmlEscaping().create().toJson(accountOperationInstruction));


        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Minor variant of the save body. It has the same fields and error wrapping as
     * saveFpAndImageDataBody, but it sends no back side of the photo ID and takes personOid and
     * the photo ID fields from the first minor instead of the first guardian.
     */
    public static String saveMinorFpAndImageDataBody(MinorSearchByAccNoResult minorSearchByAccNoResult, String photoContent, String photoIdContentFront,
                                                     Fingerprint fingerprint, AccountOperationInstruction accountOperationInstruction, String eCVerificationStatus) {
        JsonObject jsonObject = new JsonObject();
        AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        try {
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

            jsonObject.addProperty("accountOid", minorSearchByAccNoResult.getBody().getAccountResponse().getAccountOid());
            jsonObject.addProperty("customerOid", minorSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid());

            // This variant takes the person from the minor list, not the guardian list. Only index
            // 0 is read, and an empty list throws into the catch below, which rethrows it.
            jsonObject.addProperty("personOid", minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPersonId());
            jsonObject.addProperty("photoContent", photoContent);

            jsonObject.addProperty("photoIdContentFront", photoIdContentFront);
            jsonObject.addProperty("isEcVerified", eCVerificationStatus);
            // The photo ID type and number belong to the same first minor as personOid.
            jsonObject.addProperty("photoIdType", minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPhotoIdType());
            jsonObject.addProperty("photoId", minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPhotoIdNo());
            jsonObject.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint));

            jsonObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());
            jsonObject.addProperty("userId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffLoginId());
            jsonObject.addProperty("accountOperationInstruction", new GsonBuilder().disableHtmlEscaping().create().toJson(accountOperationInstruction));


        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for fingerprint verification with EC. It overwrites
     * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID and adds traceId and hopCount like the
     * save header. Only JsonParseException is caught here, so other exceptions from these steps
     * reach the caller.
     */
    public static String verifyECFpHeader(Context context) {

        JsonObject jsonObject = new JsonObject();

        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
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
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * No-argument overload that shares the header's name. It returns the text of an empty JSON
     * object, {}, directly, without passing it through replaceStrings.
     */
    public static String verifyECFpHeader() {
        JsonObject jsonObject = new JsonObject();

        return jsonObject.toString();
    }

    /**
     * Body for EC verification. It holds the branch, service point, agent and terminal ids from
     * the stored role-info response, the login id, the given date of birth and the verify request.
     * There is no try block, so a null role-info body or a null verifyServiceRequest throws
     * NullPointerException to the caller.
     */
    public static String verifyECFpBody(String dob, VerifyServiceRequest verifyServiceRequest) {
        JsonObject jsonObject = new JsonObject();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jsonObject.addProperty("loginId", StaticData.loginId);
        // dob is passed through unchanged; this code neither parses it nor checks its format.
        jsonObject.addProperty("dateOfBirth", dob);
        jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        // The verify request is stored as whatever its toString returns, as a single string
        // property rather than a nested JSON object.
        jsonObject.addProperty("verifyServiceRequest", verifyServiceRequest.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
