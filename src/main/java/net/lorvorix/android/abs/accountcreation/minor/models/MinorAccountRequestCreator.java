/*
 * Builds the JSON strings for the guardian and minor steps of opening a minor account, returning
 * them after they pass through AppUtils.replaceStrings. Each operation has three builders: a
 * header, a meta and a body. Every header carries a fresh ID from AppUtils.GetUniqueRequestId, a
 * request type and source service, settings from CustomerCreationRequestModelFields and the
 * current time. The fingerprint, image, guardian-as-customer and account details headers also
 * store their ID in RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID and copy the previous trace
 * ID and hop count. Bodies combine the person's photo ID data with agent and device fields from an
 * AmpereEnquiryGetInfoByRoleIdResponse, which is either passed in or read from the role DAOs, plus
 * StaticData.loginId. The class keeps no state of its own; the only shared state is the static
 * fields it reads and writes in StaticData and RequestIDHandler.
 */
package net.lorvorix.android.abs.accountcreation.minor.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Holds only static builders and no fields. Every call starts from a new JsonObject, and the
 * result depends only on the arguments, the clock and the static fields it reads.
 */
public class MinorAccountRequestCreator {

    /**
     * Header for the guardian's photo ID search. It uses the SearchByPhotoID client, source,
     * version, timeout and retry settings. Unlike the save headers, it neither records its request
     * ID in RequestIDHandler nor copies a trace ID or hop count, so nothing from an earlier
     * request reaches it.
     */
    public static String getHeaderForGuardianSearchByPhotoID(Context context){
        JsonObject jsonObject = new JsonObject();

        // The generated ID goes straight into the header and is not kept in RequestIDHandler, in
        // contrast with the fingerprint, image, guardian-as-customer and account details headers.
        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());

        jsonObject.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jsonObject.addProperty("requestSourceService", "search-by-photoid");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());

        // Joda's Instant.toString gives ISO-8601 text in UTC, so the timestamp does not depend on
        // the device's time zone.
        jsonObject.addProperty("requestTime", Instant.now().toString());
        // Timeout and retry count are sent as JSON strings rather than numbers, because each
        // setting is converted with toString before it is added.
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        // Every builder ends this way. Callers receive the output of AppUtils.replaceStrings, not
        // the raw JsonObject text, so anything that method changes applies to all headers, metas
        // and bodies alike.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Returns the text of an empty JsonObject, {}, after replaceStrings, because the search sends
     * no meta fields.
     */
    public static String getMetaForGuardianSearchByPhotoID(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the guardian search body from the entered photo ID type, number and issuance date.
     * The method receives no AmpereEnquiryGetInfoByRoleIdResponse, so it reads the role ID from
     * the stored role request and the branch, agent, service point, terminal, device, fingerprint
     * and staff identifiers from the stored role response.
     */
    public static String getBodyForGuardianSearchByPhotoID(SearchByPhotoIDRequest searchByPhotoIDRequest) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", searchByPhotoIDRequest.getPhotoIDType());
        jsonObject.addProperty("photoId", searchByPhotoIDRequest.getPhotoIDNumber());
        jsonObject.addProperty("photoIdIssuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        jsonObject.addProperty("loginId", StaticData.loginId);

        // Each of these lines creates a new DAO and reads its object again, so every field
        // reflects what the DAO returns at that moment. If the stored object or its body is null,
        // the chained getBody call throws NullPointerException, nothing here catches it, and no
        // body is returned.
        jsonObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        jsonObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        jsonObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        jsonObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        jsonObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for saving the guardian's fingerprints. It reuses the SendOTP client, source,
     * version, timeout and retry settings and adds a fixed request type and source service.
     */
    public static String getHeaderForSaveGuardianFP(Context context){
        JsonObject jsonObject = new JsonObject();

        // The ID is held in a local so the same value is both stored in
        // RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID and sent in the header. Calling
        // GetUniqueRequestId twice could store one ID and send another. That static field is
        // overwritten by each of the six save headers in this class, so the header built most
        // recently determines its value.
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;


        jsonObject.addProperty("requestId", requestID);

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());

        jsonObject.addProperty("requestType", "person/profile/v1/save-fp-data");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jsonObject.addProperty("requestSourceService", "save-fp-data");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());

        // Copies the trace ID and hop count that RequestIDHandler reports for the previous
        // request. The header therefore links to whichever request RequestIDHandler had recorded
        // at the moment this line runs, which makes the order in which requests are built and sent
        // significant.
        jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * The fingerprint save sends no meta fields, so this is always the empty object {} after
     * replaceStrings.
     */
    public static String getMetaForSaveGuardianFP(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Unlike the search bodies, the role response and role ID are passed in, so the caller decides
     * which snapshot of the agent data is sent. The guardian's photo ID type and number identify
     * whose fingerprints are saved.
     */
    public static String getBodyForSaveGuardianFP(Guardian guardian, AmpereEnquiryGetInfoByRoleIdResponse ampereResponse, String roleID) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", guardian.getPhotoIDType());
        jsonObject.addProperty("photoId", guardian.getPhotoID());

        jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());

        jsonObject.addProperty("loginId", StaticData.loginId);

        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereResponse.getBody().getFingerprintIdentifierId());
        // Gson serializes the fingerprint object to JSON text, which is then added as a string
        // property, so the body carries it as escaped text inside a string rather than as a nested
        // object. With HTML escaping off, characters such as <, >, = and & are written as they are
        // instead of as unicode escapes.
        jsonObject.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(guardian.getFingerprint()));

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for saving the guardian's personal details. Like the search headers, it uses the
     * SearchByPhotoID settings, does not store its ID in RequestIDHandler, and carries no trace ID
     * or hop count.
     */
    public static String getHeaderForSaveGuardianKYC(Context context){
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());

        jsonObject.addProperty("requestType", "person/profile/v1/save-person-detail");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jsonObject.addProperty("requestSourceService", "save-person-detail");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSaveGuardianKYC(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Sends the guardian's personal details. customerType comes from the caller. The mobile
     * verification flag and the introducer account and customer ID are read from StaticData at
     * call time, so they describe this guardian only if they were set for this guardian before the
     * call.
     */
    public static String getBodyForSaveGuardianKYC(Guardian minorGuardian, AmpereEnquiryGetInfoByRoleIdResponse ampereResponse, String roleID, String customerType) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("title", minorGuardian.getTitle());
        jsonObject.addProperty("customerName", minorGuardian.getName());

        jsonObject.addProperty("customerType", customerType);

        jsonObject.addProperty("gender", minorGuardian.getGender());
        jsonObject.addProperty("dateOfBirth", minorGuardian.getDob());
        jsonObject.addProperty("mobileNo", minorGuardian.getMobileNumber());
        jsonObject.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
        jsonObject.addProperty("photoIdType", minorGuardian.getPhotoIDType());
        jsonObject.addProperty("photoId", minorGuardian.getPhotoID());
        jsonObject.addProperty("photoIdIssuanceDate", minorGuardian.getPhotoIDIssuance());

        // Both flags come from one case-sensitive test on getIntroducer, so exactly one of them is
        // Yes. Introducer text containing Agent gives isIntroducerAgent Yes and
        // isIntroducerCustomer No. Any other text, including agent in lower case, gives No and
        // Yes. A null introducer makes contains throw NullPointerException.
        jsonObject.addProperty("isIntroducerAgent", minorGuardian.getIntroducer().contains("Agent")? "Yes" : "No");
        jsonObject.addProperty("isIntroducerCustomer", minorGuardian.getIntroducer().contains("Agent")? "No" : "Yes");
        // The introducer account number and customer ID are sent whichever flag is Yes; the body
        // relies on the receiver to read them according to the flags.
        jsonObject.addProperty("introducerBankAccountNo", StaticData.intoducerBankAccountNumber);
        jsonObject.addProperty("introducerCustomerId", StaticData.introducerCustomerId);

        jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());


        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Same shape as the guardian fingerprint header, differing only in its request type and source
     * service. It too overwrites the shared request ID and copies the previous trace ID and hop
     * count.
     */
    public static String getHeaderForSaveGuardianImage(Context context){
        JsonObject jsonObject = new JsonObject();

        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

        jsonObject.addProperty("requestId", requestID);

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());

        jsonObject.addProperty("requestType", "person/profile/v1/save-image-data");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jsonObject.addProperty("requestSourceService", "save-image-data");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());

        jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSaveGuardianImage(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Sends the guardian's photo and both sides of the photo ID exactly as the Guardian getters
     * hold them, as plain string properties, together with the same agent and device fields as the
     * fingerprint body.
     */
    public static String getBodyForSaveGuardianImage(Guardian minorGuardian, AmpereEnquiryGetInfoByRoleIdResponse ampereResponse, String roleID) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", minorGuardian.getPhotoIDType());
        jsonObject.addProperty("photoId", minorGuardian.getPhotoID());
        jsonObject.addProperty("photoContent", minorGuardian.getCustomerPhoto());
        jsonObject.addProperty("photoIdContentFront", minorGuardian.getPhotoIDFront());
        jsonObject.addProperty("photoIdContentBack", minorGuardian.getPhotoIDBack());

        jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());

        jsonObject.addProperty("loginId", StaticData.loginId);

        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereResponse.getBody().getFingerprintIdentifierId());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the same fields as the guardian search header, so the two produce headers that differ
     * only in request ID and time.
     */
    public static String getHeaderForMinorSearchByPhotoID(Context context){
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());

        jsonObject.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jsonObject.addProperty("requestSourceService", "search-by-photoid");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForMinorSearchByPhotoID(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Same structure as the guardian search body: the entered photo ID data, plus role and agent
     * fields read fresh from the stored role DAOs for each property.
     */
    public static String getBodyForMinorSearchByPhotoID(SearchByPhotoIDRequest searchByPhotoIDRequest) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", searchByPhotoIDRequest.getPhotoIDType());
        jsonObject.addProperty("photoId", searchByPhotoIDRequest.getPhotoIDNumber());
        jsonObject.addProperty("photoIdIssuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());

        jsonObject.addProperty("loginId", StaticData.loginId);

        jsonObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        jsonObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        jsonObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        jsonObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        jsonObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for saving an existing guardian as a customer. Unlike the other save headers, its
     * request type and source service come from the SaveKYCV2 constants instead of literals.
     * Client, source, version, timeout and retry still use the SendOTP settings, and the request
     * ID is stored and the trace copied as in the other save headers.
     */
    public static String getHeaderForSaveGuardianAsCustomer(Context context){
        JsonObject jsonObject = new JsonObject();

        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;


        jsonObject.addProperty("requestId", requestID);

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());

        jsonObject.addProperty("requestType", CustomerCreationRequestModelFields.requestTypeForSaveKYCV2.toString());
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jsonObject.addProperty("requestSourceService", CustomerCreationRequestModelFields.requestSourceServiceForSaveKYCV2.toString());
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());

        jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSaveGuardianAsCustomer(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Sends the guardian's identifiers and QR code, not personal details such as name or date of
     * birth. customerType comes from the caller, as in the KYC bodies.
     */
    public static String getBodyForSaveGuardianAsCustomer(Guardian guardian, AmpereEnquiryGetInfoByRoleIdResponse ampereResponse, String roleID, String customerType) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("customerType", customerType);
        jsonObject.addProperty("photoIdType", guardian.getPhotoIDType());
        jsonObject.addProperty("customerQrCode", guardian.getCustomerQrCode());
        jsonObject.addProperty("photoId", guardian.getPhotoID());

        // These flags are fixed at Yes for agent and No for customer, whatever introducer the
        // guardian holds. The introducer account and customer ID below still come from StaticData.
        jsonObject.addProperty("isIntroducerAgent","Yes");
        jsonObject.addProperty("isIntroducerCustomer","No");
        jsonObject.addProperty("introducerBankAccountNo", StaticData.intoducerBankAccountNumber);
        jsonObject.addProperty("introducerCustomerId", StaticData.introducerCustomerId);


        jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());


        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("customerQrCode", guardian.getCustomerQrCode());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Same as the guardian fingerprint header. It overwrites the shared request ID and reads the
     * previous trace ID and hop count, so building it after the guardian save headers links it to
     * the last request recorded.
     */
    public static String getHeaderForSaveMinorFP(Context context){
        JsonObject jsonObject = new JsonObject();

        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;


        jsonObject.addProperty("requestId", requestID);

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());

        jsonObject.addProperty("requestType", "person/profile/v1/save-fp-data");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jsonObject.addProperty("requestSourceService", "save-fp-data");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());

        jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSaveMinorFP(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Mirrors the guardian fingerprint body for the Minor model and takes the role response and
     * role ID from the caller.
     */
    public static String getBodyForSaveMinorFP(Minor minor, AmpereEnquiryGetInfoByRoleIdResponse ampereResponse, String roleID) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", minor.getPhotoIDType());
        jsonObject.addProperty("photoId", minor.getPhotoID());

        jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());

        jsonObject.addProperty("loginId", StaticData.loginId);

        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereResponse.getBody().getFingerprintIdentifierId());
        // As with the guardian, the fingerprint travels as a JSON string produced by a Gson with
        // HTML escaping turned off.
        jsonObject.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(minor.getFingerprint()));

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Identical in fields to the guardian KYC header, with the same SearchByPhotoID settings and
     * no stored ID or trace.
     */
    public static String getHeaderForSaveMinorKYC(Context context){
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());

        jsonObject.addProperty("requestType", "person/profile/v1/save-person-detail");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jsonObject.addProperty("requestSourceService", "save-person-detail");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSaveMinorKYC(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Same fields as the guardian KYC body, read from the Minor. isMobileNoVerified comes from the
     * same StaticData flag used for the guardian, so it reports whatever that flag holds when this
     * runs.
     */
    public static String getBodyForSaveMinorKYC(Minor minor, AmpereEnquiryGetInfoByRoleIdResponse ampereResponse, String roleID, String customerType) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("title", minor.getTitle());
        jsonObject.addProperty("customerName", minor.getName());

        jsonObject.addProperty("customerType", customerType);

        jsonObject.addProperty("gender", minor.getGender());
        jsonObject.addProperty("dateOfBirth", minor.getDob());
        jsonObject.addProperty("mobileNo", minor.getMobileNumber());
        jsonObject.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
        jsonObject.addProperty("photoIdType", minor.getPhotoIDType());
        jsonObject.addProperty("photoId", minor.getPhotoID());
        jsonObject.addProperty("photoIdIssuanceDate", minor.getPhotoIDIssuance());

        // Applies the same case-sensitive Agent test as the guardian body to the minor's own
        // introducer text. Each flag is the opposite of the other.
        jsonObject.addProperty("isIntroducerAgent", minor.getIntroducer().contains("Agent")? "Yes" : "No");
        jsonObject.addProperty("isIntroducerCustomer", minor.getIntroducer().contains("Agent")? "No" : "Yes");
        jsonObject.addProperty("introducerBankAccountNo", StaticData.intoducerBankAccountNumber);
        jsonObject.addProperty("introducerCustomerId", StaticData.introducerCustomerId);

        jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());


        jsonObject.addProperty("loginId", StaticData.loginId);

        jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Same as the guardian image header. It overwrites the shared request ID and copies the
     * previous trace ID and hop count.
     */
    public static String getHeaderForSaveMinorImage(Context context){
        JsonObject jsonObject = new JsonObject();

        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;


        jsonObject.addProperty("requestId", requestID);

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());

        jsonObject.addProperty("requestType", "person/profile/v1/save-image-data");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jsonObject.addProperty("requestSourceService", "save-image-data");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());

        jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForSaveMinorImage(){
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Mirrors the guardian image body: the minor's photo and both sides of the photo ID are passed
     * through unchanged, followed by the agent and device fields from the given response.
     */
    public static String getBodyForSaveMinorImage(Minor minor, AmpereEnquiryGetInfoByRoleIdResponse ampereResponse, String roleID) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", minor.getPhotoIDType());
        jsonObject.addProperty("photoId", minor.getPhotoID());
        jsonObject.addProperty("photoContent", minor.getCustomerPhoto());
        jsonObject.addProperty("photoIdContentFront", minor.getPhotoIDFront());
        jsonObject.addProperty("photoIdContentBack", minor.getPhotoIDBack());

        jsonObject.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());

        jsonObject.addProperty("loginId", StaticData.loginId);

        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereResponse.getBody().getFingerprintIdentifierId());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for the final save of the minor account. It overwrites the shared request ID, and its
     * trace ID and hop count come from whichever request RequestIDHandler had recorded before it.
     */
    public static String getHeaderForSaveMinorAccountDetails(Context context){
        JsonObject jsonObject = new JsonObject();

        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;


        jsonObject.addProperty("requestId", requestID);

        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());

        jsonObject.addProperty("requestType", "account/profile/v1/save-minor-account-detail");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jsonObject.addProperty("requestSourceService", "save-minor-account-detail");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());

        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());

        jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * The only meta builder that adds fields. Gson's addProperty stores a null promoCode as JSON
     * null rather than leaving it out. menuId is always the fixed text
     * GuardianSearchByPhotoIDActivity.
     */
    public static String getMetaForSaveMinorAccountDetails(String promoCode){
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("promoCode", promoCode);
        jsonObject.addProperty("menuId", "GuardianSearchByPhotoIDActivity");

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the body for saving the minor account. It pulls the role and ampere data from the
     * stored DAOs instead of taking them as parameters. If any step in the try block throws, the
     * stack trace is printed and an IllegalStateException carrying the cause is thrown, so no
     * empty or partly filled body is returned.
     */
    public static String getBodyForSaveMinorAccountDetails(String accountTitle, MinorAccount minorAccount, Product selectedProduct, String initialDeposit, String relation, AccountOperationInstruction accountOperationInstructionObject) {
        // The same Gson, with HTML escaping off, serves both the photo ID list and the operation
        // instruction, so both are written with the same settings.
        JsonObject minorAccountRequestBody = new JsonObject();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // Everything that can throw sits inside this block, including reading the DAOs, the
        // guardian and minor getters and the product lookup. A missing guardian, minor or product
        // therefore ends the body early and is rethrown as an IllegalStateException.
        try {
            // Reads the role data from the DAOs, where the other save bodies receive it as
            // parameters. Each DAO is read once here and the result reused for every agent field
            // below, so all of them come from the same response object.
            AmpereEnquiryGetInfoByRoleIdResponse ampereResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

//          Photo IDMinor List
            ArrayList<PhotoIDInfoMinor> minorCustomerPhotoIdList =  new ArrayList<>();

            // The list always has two entries in a fixed order: the guardian at index 0 and the
            // minor at index 1. Each entry is tagged with the type Guardian or Minor.
            PhotoIDInfoMinor photoIDInfoGuardian = new PhotoIDInfoMinor();
            photoIDInfoGuardian.setPhotoId(minorAccount.getGuardian().getPhotoID());
            photoIDInfoGuardian.setPhotoIdType(minorAccount.getGuardian().getPhotoIDType());
            photoIDInfoGuardian.setType("Guardian");

            PhotoIDInfoMinor photoIDInfoMinor = new PhotoIDInfoMinor();
            photoIDInfoMinor.setPhotoId(minorAccount.getMinor().getPhotoID());
            photoIDInfoMinor.setPhotoIdType(minorAccount.getMinor().getPhotoIDType());
            photoIDInfoMinor.setType("Minor");

            minorCustomerPhotoIdList.add(photoIDInfoGuardian);
            minorCustomerPhotoIdList.add(photoIDInfoMinor);

            // toJsonTree turns the list into a real JsonArray, so customerPhotoIdList is nested
            // JSON in the body. accountOperationInstruction, added further down, is a JSON string
            // instead.
            JsonArray photoIDInfoJSONArray = gson.toJsonTree(minorCustomerPhotoIdList).getAsJsonArray();

            minorAccountRequestBody.addProperty("accountTitle", accountTitle);
            // Falls back to an empty string when the guardian has no mobile number, so mobileNo is
            // always sent as a string. Only the guardian's number is used; the minor's is not
            // read.
            minorAccountRequestBody.addProperty("mobileNo", minorAccount.getGuardian().getMobileNumber()!=null ? minorAccount.getGuardian().getMobileNumber() : "");
            // productOid and productName come from the selected product, but productType is looked
            // up by that ID in MetaDataProvider.productList. The product must therefore be in that
            // list, or the getProductType call fails and ends in the exception below.
            minorAccountRequestBody.addProperty("productOid", selectedProduct.getProductId());
            minorAccountRequestBody.addProperty("productType", ProductInfoHandler.GetProductFromProductListByProductID(selectedProduct.getProductId(), MetaDataProvider.productList).getProductType());
            minorAccountRequestBody.addProperty("productName", selectedProduct.getProductName());
            // initialDeposit is passed through as the caller's string, without parsing or
            // conversion.
            minorAccountRequestBody.addProperty("initialDeposit", initialDeposit);
            minorAccountRequestBody.add("customerPhotoIdList", photoIDInfoJSONArray);

            minorAccountRequestBody.addProperty("branchOid", ampereResponse.getBody().getBranchOid());
            minorAccountRequestBody.addProperty("agentOid", ampereResponse.getBody().getAgentOid());
            minorAccountRequestBody.addProperty("servicePointOid", ampereResponse.getBody().getServicePointOid());

            minorAccountRequestBody.addProperty("loginId", StaticData.loginId);
            minorAccountRequestBody.addProperty("roleId", roleID);
            minorAccountRequestBody.addProperty("agentStaffOid", ampereResponse.getBody().getAgentStaffOid());
            minorAccountRequestBody.addProperty("serviceTerminalOid", ampereResponse.getBody().getServiceTerminalOid());
            minorAccountRequestBody.addProperty("clientDeviceIdentifierId", ampereResponse.getBody().getClientDeviceIdentifierId());
            minorAccountRequestBody.addProperty("fingerprintIdentifierId", ampereResponse.getBody().getFingerprintIdentifierId());

            // userName is the agent staff name from the role response, not the login ID sent
            // above.
            minorAccountRequestBody.addProperty("userName", ampereResponse.getBody().getAgentStaffName());
            // relation is sent exactly as the caller gives it, without being matched against the
            // guardian or minor data.
            minorAccountRequestBody.addProperty("minorGuardianRelation", relation);
            // The instruction is serialized to JSON text and stored as a string property. A null
            // instruction makes Gson return the text null, which is then sent as a string.
            minorAccountRequestBody.addProperty("accountOperationInstruction", gson.toJson(accountOperationInstructionObject));

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Minor account body could not be built", ex);
        }

        // Reached only when the try block completes, because the catch always throws. The body is
        // then serialized and passed through replaceStrings like every other builder.
        return AppUtils.replaceStrings(minorAccountRequestBody.toString());
    }

}
