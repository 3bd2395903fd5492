/*
 * Builds the JSON strings (header, meta and body) for three garment account searches (by mobile
 * number, photo ID or bank account number), for saving fingerprint and image data, and for
 * fingerprint verification with EC. Each header gets a fresh request id, its own request type and
 * the shared client, version, timeout and retry values from AuthorizationRequestField. Bodies take
 * the login id from StaticData and the role, device and branch identifiers from responses held by
 * the DAOs. Those responses must be stored before any body builder runs. The save and verify
 * headers also record their request id in RequestIDHandler and carry the previous request's trace
 * id and hop count.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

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
 * Holds no state of its own: every method builds a new JsonObject per call and reads shared values
 * from static fields and DAOs.
 */
public class GarmentAccountCreationRequestModelCreator {

    /**
     * Each call makes a new request id and a new requestTime, so building the header twice for one
     * request gives two different headers.
     */
    public static String getSearchByMobileNoRequestHeader(Context context) {
        JsonObject requestHeaderObject = new JsonObject();
        requestHeaderObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        requestHeaderObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
        requestHeaderObject.addProperty("requestType", "account/enquiry/v1/get-account-list-by-mobile-no");
        requestHeaderObject.addProperty("requestSource", "teller-app");
        requestHeaderObject.addProperty("requestSourceService", "get-account-list-by-mobile-no");
        requestHeaderObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        // Joda's Instant.toString() gives the current moment as ISO-8601 text in UTC.
        requestHeaderObject.addProperty("requestTime", Instant.now().toString());
        requestHeaderObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
        requestHeaderObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        // Every builder serializes its object with Gson's JsonObject.toString() and then passes
        // the text through AppUtils.replaceStrings, except the verify meta builder.
        return AppUtils.replaceStrings(requestHeaderObject.toString());
    }

    /**
     * Matches the mobile-number header field for field; only requestType and requestSourceService
     * differ.
     */
    public static String getSearchByPhotoIdNoRequestHeader(Context context) {
        JsonObject requestHeaderObject = new JsonObject();
        requestHeaderObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        requestHeaderObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
        requestHeaderObject.addProperty("requestType", "account/enquiry/v1/get-account-list-by-photoid-no");
        requestHeaderObject.addProperty("requestSource", "teller-app");
        requestHeaderObject.addProperty("requestSourceService", "get-account-list-by-photoid-no");
        requestHeaderObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        requestHeaderObject.addProperty("requestTime", Instant.now().toString());
        requestHeaderObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
        requestHeaderObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        return AppUtils.replaceStrings(requestHeaderObject.toString());
    }

    /**
     * Every meta builder in this class returns an empty JsonObject.
     */
    public static String getSearchByMobileNoRequestMeta(){
        JsonObject requestMetaObject = new JsonObject();

        return AppUtils.replaceStrings(requestMetaObject.toString());
    }

    /**
     * Nothing here catches a failure in the two DAO lookups below, so an exception from them
     * reaches the caller and no body is built.
     */
    public static String getSearchByMobileNoRequestBody(String mobileNo){
        // The device identifier comes from the stored role-info response, while the roleId on the
        // next line comes from the stored authenticate response.
        String clientDeviceIdentifierId = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId();
        String roleId = new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId();

        JsonObject requestBodyObject = new JsonObject();
        requestBodyObject.addProperty("mobileNo", mobileNo);
        requestBodyObject.addProperty("loginId", StaticData.loginId);
        requestBodyObject.addProperty("roleId", roleId);
        requestBodyObject.addProperty("clientDeviceIdentifierId", clientDeviceIdentifierId);

        return AppUtils.replaceStrings(requestBodyObject.toString());
    }

    /**
     * Sends the photo ID type and number as the caller gives them, with the same login, role and
     * device fields as the other search bodies.
     */
    public static String getSearchByPhotoIdNoRequestBody(String photoIdType , String photoIdNo){
        String clientDeviceIdentifierId = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId();
        String roleId = new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId();

        JsonObject requestBodyObject = new JsonObject();
        requestBodyObject.addProperty("photoIdType", photoIdType);
        requestBodyObject.addProperty("photoIdNo", photoIdNo);
        requestBodyObject.addProperty("loginId", StaticData.loginId);
        requestBodyObject.addProperty("roleId", roleId);
        requestBodyObject.addProperty("clientDeviceIdentifierId", clientDeviceIdentifierId);

        return AppUtils.replaceStrings(requestBodyObject.toString());
    }

    /**
     * Unlike the two list searches, this one uses the v2 account-detail request type.
     */
    public static String getSearchByAccNoRequestHeader(Context context) {
        JsonObject requestHeaderObject = new JsonObject();
        requestHeaderObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        requestHeaderObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
        requestHeaderObject.addProperty("requestType", "account/enquiry/v2/get-account-detail-by-bank-account-no");
        requestHeaderObject.addProperty("requestSource", "teller-app");
        requestHeaderObject.addProperty("requestSourceService", "get-account-detail-by-bank-account-no");
        requestHeaderObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        requestHeaderObject.addProperty("requestTime", Instant.now().toString());
        requestHeaderObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
        requestHeaderObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        return AppUtils.replaceStrings(requestHeaderObject.toString());
    }

    public static String getSearchByAccNoRequestMeta(){
        JsonObject requestMetaObject = new JsonObject();

        return AppUtils.replaceStrings(requestMetaObject.toString());
    }

    /**
     * The account number is sent under the key bankAccountNo; the rest of the body matches the
     * other search bodies.
     */
    public static String getSearchByAccNoRequestBody(String accNo){
        String clientDeviceIdentifierId = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId();
        String roleId = new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId();

        JsonObject requestBodyObject = new JsonObject();
        requestBodyObject.addProperty("bankAccountNo", accNo);
        requestBodyObject.addProperty("loginId", StaticData.loginId);
        requestBodyObject.addProperty("roleId", roleId);
        requestBodyObject.addProperty("clientDeviceIdentifierId", clientDeviceIdentifierId);

        return AppUtils.replaceStrings(requestBodyObject.toString());
    }

    /**
     * Returns the header even if building it fails partway: the catch only prints the trace, so
     * the result holds just the properties added before the failure.
     */
    public static String getHeaderForSaveFpAndImageData(Context context) {

        JsonObject requestHeaderObject = new JsonObject();
        try {
            String requestId = AppUtils.GetUniqueRequestId(context);
            // This shared static field is overwritten here and in getHeaderForVerifyECFp, so it
            // holds the id from whichever of those two headers was built last.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID  = requestId;

            requestHeaderObject.addProperty("requestId", requestId);
            requestHeaderObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeaderObject.addProperty("requestType", "account/profile/v1/save-fp-image-data");
            requestHeaderObject.addProperty("requestSource", "teller-app");
            requestHeaderObject.addProperty("requestSourceService", "save-fp-image-data");
            requestHeaderObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeaderObject.addProperty("requestTime", Instant.now().toString());
            requestHeaderObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeaderObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

            // Trace id and hop count are read from RequestIDHandler's record of the earlier
            // request, so this request carries that request's values.
            requestHeaderObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            requestHeaderObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestHeaderObject.toString());

    }

    public static String getMetaForSaveFpAndImageData() {
        JsonObject requestMetaObject = new JsonObject();

        return AppUtils.replaceStrings(requestMetaObject.toString());
    }

    /**
     * Reads the role-info request and response once, outside the try, so a failure in those two
     * lookups reaches the caller, while any later failure only cuts the body short.
     */
    public static String getBodyForSaveFpAndImageData(GarmentsSearchByAccNoResult garmentsSearchByAccNoResult, String photoContent, String photoContentFront, String photoContentBack, Fingerprint fingerprint, AccountOperationInstruction accountOperationInstruction, String isEcVerifiedString) {

        // Unlike the search bodies, roleId here comes from the stored role-info request, not from
        // the authenticate response.
        AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIDResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        JsonObject requestBodyObject = new JsonObject();

        try {
            requestBodyObject.addProperty("loginId", StaticData.loginId);
            requestBodyObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId());
            requestBodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getBranchOid());
            requestBodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getAgentOid());
            requestBodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getServicePointOid());
            requestBodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getServiceTerminalOid());
            requestBodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIDResponse.getBody().getClientDeviceIdentifierId());
            requestBodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIDResponse.getBody().getFingerprintIdentifierId());
            requestBodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getAgentStaffOid());

            // Account, customer and person fields come from an earlier account-number search
            // result passed in by the caller.
            requestBodyObject.addProperty("accountOid", garmentsSearchByAccNoResult.getBody().getAccountResponse().getAccountOid());
            requestBodyObject.addProperty("customerOid", garmentsSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid());
            // Only the first person in personList is used. If the list is empty, get(0) throws and
            // the catch returns a body with 11 fields: the 9 login and role-info fields plus
            // accountOid and customerOid.
            requestBodyObject.addProperty("personOid", garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPersonOid());

            requestBodyObject.addProperty("photoContent", photoContent);
            requestBodyObject.addProperty("photoIdContentFront", photoContentFront);
            requestBodyObject.addProperty("photoIdContentBack", photoContentBack);

            // isEcVerified is passed on as the caller's string, not turned into a JSON boolean.
            requestBodyObject.addProperty("isEcVerified", isEcVerifiedString);
            requestBodyObject.addProperty("photoIdType", garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdType());
            requestBodyObject.addProperty("photoId", garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdNo());

            // The fingerprint goes in as a JSON string holding Gson text, not as a nested object.
            // disableHtmlEscaping keeps characters such as <, > and = as-is in that text, where
            // Gson would otherwise write them as unicode escapes.
            requestBodyObject.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint));
            // userName and userId come from the same stored role-info response as the fields
            // above, fetched again through a new DAO.
            requestBodyObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());
            requestBodyObject.addProperty("userId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffLoginId());

            // Serialized the same way as the fingerprint: Gson text without HTML escaping, stored
            // as a string value.
            requestBodyObject.addProperty("accountOperationInstruction", new GsonBuilder().disableHtmlEscaping().create().toJson(accountOperationInstruction));

        } catch (Exception e) {
            // Any failure from the first property onward is printed and swallowed, and the partly
            // filled body is still returned.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBodyObject.toString());
    }

    /**
     * Like the save header, it stores its request id in RequestIDHandler and carries the previous
     * trace id and hop count.
     */
    public static String getHeaderForVerifyECFp(Context context) {
        JsonObject requestHeaderObject = new JsonObject();
        try {
            String requestId = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID  = requestId;
            requestHeaderObject.addProperty("requestId", requestId);
            requestHeaderObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeaderObject.addProperty("requestType", "fingerprint/person/v1/verify-with-ec");
            requestHeaderObject.addProperty("requestSource", "teller-app");
            requestHeaderObject.addProperty("requestSourceService", "verify-with-ec");
            requestHeaderObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeaderObject.addProperty("requestTime", Instant.now().toString());
            requestHeaderObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeaderObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

            requestHeaderObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            requestHeaderObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestHeaderObject.toString());
    }

    /**
     * Returns the raw serialized empty object without passing it through AppUtils.replaceStrings.
     */
    public static String getMetaForVerifyECFp() {
        JsonObject requestMetaObject = new JsonObject();
        return requestMetaObject.toString();
    }

    /**
     * Has no try, so a failure in the role-info lookup or a null verifyServiceRequest reaches the
     * caller.
     */
    public static String getBodyForVerifyECFp(String dob, VerifyServiceRequest verifyServiceRequest) {
        JsonObject requestBodyObject = new JsonObject();

        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIDResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        requestBodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getBranchOid());
        requestBodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getServicePointOid());
        requestBodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getAgentOid());
        requestBodyObject.addProperty("loginId", StaticData.loginId);
        // The date of birth is sent as given; nothing here checks or reformats it.
        requestBodyObject.addProperty("dateOfBirth", dob);
        requestBodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIDResponse.getBody().getServiceTerminalOid());
        // Stores the request's toString() output as a string value, so its form depends on
        // VerifyServiceRequest's own toString; a null argument throws NullPointerException here.
        requestBodyObject.addProperty("verifyServiceRequest", verifyServiceRequest.toString());

        return AppUtils.replaceStrings(requestBodyObject.toString());
    }
}
