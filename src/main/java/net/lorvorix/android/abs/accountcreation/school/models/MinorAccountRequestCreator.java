/*
 * Builds the JSON strings for a school account flow that registers a guardian and a minor as
 * customers and then saves the account. Each server call has a set of three static builders: a
 * header with request id, routing and timing fields, a meta object, and a body. The body holds the
 * person data plus the agent's branch, service point, terminal and device ids, taken from a role
 * enquiry response. Every builder serializes a Gson JsonObject and returns the text after passing
 * it through AppUtils.replaceStrings. The fingerprint, image, save-as-customer and account-detail
 * headers write their new request id into the shared static
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID and add a trace id and hop count; the search
 * and KYC headers do neither.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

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
 * All members are static and the class has no fields, so calling one builder changes nothing for
 * another except through the static fields of RequestIDHandler that some headers write.
 */
public class MinorAccountRequestCreator {
    /**
     * Builds the header for the guardian's photo-ID search. The request id comes fresh from
     * AppUtils.GetUniqueRequestId on each call and is not stored anywhere, unlike the request id
     * in the save headers, and no traceId or hopCount is added. Client, source, version, timeout
     * and retry count come from the SearchByPhotoID constants in
     * CustomerCreationRequestModelFields, each turned into text with toString().
     */
    public static String getHeaderForGuardianSearchByPhotoID(Context context){
        JsonObject jObjectHeader = new JsonObject();
        jObjectHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        // requestType and requestSourceService are literal strings in this builder, while every
        // other header field except requestId and requestTime comes from the constants.
        jObjectHeader.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestSourceService", "search-by-photoid");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        // Joda's Instant.toString() writes the current moment as an ISO-8601 UTC timestamp, so the
        // time recorded is when the header is built, not when the request is sent.
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The search call sends an empty meta object, which serializes as {} before replaceStrings
     * runs.
     */
    public static String getMetaForGuardianSearchByPhotoID(){
        JsonObject jObjectMeta = new JsonObject();

        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the guardian search body from the photo-ID type, number and issuance date in
     * SearchByPhotoIDRequest. Unlike the save bodies, it takes no role response as a parameter.
     * roleId is read from the stored role enquiry request, and every agent id is read from the
     * stored role enquiry response. Gson's addProperty stores a null string as JSON null, so a
     * null getter result appears as "key":null in the text rather than as a missing key.
     */
    public static String getBodyForGuardianSearchByPhotoID(SearchByPhotoIDRequest searchByPhotoIDRequest){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("photoIdType", searchByPhotoIDRequest.getPhotoIDType());
        jObjectBody.addProperty("photoId", searchByPhotoIDRequest.getPhotoIDNumber());
        jObjectBody.addProperty("photoIdIssuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        // roleId comes from the request DAO, not the response DAO used for the other ids. If the
        // stored request object or its body is null, a NullPointerException is thrown here, and
        // this method does not catch it.
        jObjectBody.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        // Each of the next seven lines constructs its own DAO and reads the response object again,
        // instead of holding one reference as the save bodies do with their parameter.
        jObjectBody.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        jObjectBody.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        jObjectBody.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        jObjectBody.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
        // The body carries no fingerprint data, only the fingerprintIdentifierId taken from the
        // role response.
        return AppUtils.replaceStrings(jObjectBody.toString());
    }


    /**
     * Builds the header for saving the guardian's fingerprint data. Its client, source, version,
     * timeout and retry values are the SendOTP constants, not the SearchByPhotoID ones used by the
     * search and KYC headers.
     */
    public static String getHeaderForSaveGuardianFP(Context context){
        JsonObject jObjectHeader = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        // The new id is written to the shared static before it goes into the header. After this
        // call, RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID holds this request's id until
        // the next header that stores one overwrites it.
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        jObjectHeader.addProperty("requestId", requestID);
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        jObjectHeader.addProperty("requestType", "person/profile/v1/save-fp-data");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jObjectHeader.addProperty("requestSourceService", "save-fp-data");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        // traceId and hopCount are read from RequestIDHandler's values for the previous request,
        // so this header carries them forward; the search and KYC headers send neither field.
        jObjectHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jObjectHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The fingerprint save sends {} as meta; only the account-detail meta builder adds any keys.
     */
    public static String getMetaForSaveGuardianFP(){
        JsonObject jObjectMeta = new JsonObject();
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the guardian fingerprint body. The caller supplies the role response and roleID, so
     * this method reads no DAO. A null response, or one with a null body, throws a
     * NullPointerException at the first getBody() call. The guardian is identified only by
     * photo-ID type and number.
     */
    public static String getBodyForSaveGuardianFP(Guardian guardian, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("photoIdType", guardian.getPhotoIDType());
        jObjectBody.addProperty("photoId", guardian.getPhotoID());
        // The same block of branch, agent, service point, staff, terminal and device ids follows
        // in every save body, all taken from the one response object passed in.
        jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        jObjectBody.addProperty("roleId", roleID);
        jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        jObjectBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        // The fingerprint object is serialized to JSON text and added as a string property, so in
        // the final body it is an escaped string inside a string field, not a nested object.
        // disableHtmlEscaping keeps characters such as <, >, &, = and ' literal in that inner
        // text, where a default Gson would write them as unicode escapes. A null fingerprint gives
        // the text null, sent as the string "null".
        jObjectBody.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(guardian.getFingerprint()));
        return AppUtils.replaceStrings(jObjectBody.toString());
    }
    /**
     * Builds the header for saving the guardian's personal details. It uses the SearchByPhotoID
     * constants and, like the search header, does not write RequestIDHandler and sends no traceId
     * or hopCount.
     */
    public static String getHeaderForSaveGuardianKYC(Context context){
        JsonObject jObjectHeader = new JsonObject();
        jObjectHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestType", "person/profile/v1/save-person-detail");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestSourceService", "save-person-detail");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The KYC save sends an empty meta object.
     */
    public static String getMetaForSaveGuardianKYC(){
        JsonObject jObjectMeta = new JsonObject();
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the guardian's personal-detail body from the guardian's own fields, the mobile
     * verification flag and introducer data held in StaticData, and the agent ids from the
     * supplied role response. customerType and roleID are written exactly as passed.
     */
    public static String getBodyForSaveGuardianKYC(Guardian guardian, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String customerType){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("title", guardian.getTitle());
        jObjectBody.addProperty("customerName", guardian.getName());
        jObjectBody.addProperty("customerType", customerType);
        jObjectBody.addProperty("gender", guardian.getGender());
        jObjectBody.addProperty("dateOfBirth", guardian.getDob());
        jObjectBody.addProperty("mobileNo", guardian.getMobileNumber());
        // The same static flag is sent here and in getBodyForSaveMinorKYC, so each body gets
        // whatever value StaticData holds at the moment it is built.
        jObjectBody.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
        jObjectBody.addProperty("photoIdType", guardian.getPhotoIDType());
        jObjectBody.addProperty("photoId", guardian.getPhotoID());
        // The issuance date is sent as the guardian getter returns it; no date parsing or
        // formatting happens here.
        jObjectBody.addProperty("photoIdIssuanceDate", guardian.getPhotoIDIssuance());
        // Both flags come from the same case-sensitive contains("Agent") test on the introducer,
        // so one is Yes and the other No. "Agent" or "Bank Agent" gives Agent Yes and Customer No.
        // Any other text, including "agent" in lower case, gives Agent No and Customer Yes. A null
        // introducer throws a NullPointerException.
        jObjectBody.addProperty("isIntroducerAgent", (guardian.getIntroducer().contains("Agent")) ? "Yes" : "No");
        jObjectBody.addProperty("isIntroducerCustomer", (guardian.getIntroducer().contains("Agent")) ? "No" : "Yes");
        // The introducer account number and customer id from StaticData are sent whichever way the
        // flags come out, including when the introducer is an agent.
        jObjectBody.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        jObjectBody.addProperty("introducerCustomerId",StaticData.introducerCustomerId);
        jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jObjectBody.addProperty("roleId", roleID);
        jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        return AppUtils.replaceStrings(jObjectBody.toString());
    }
    /**
     * Builds the header for saving the guardian's photo and photo-ID images. It stores its request
     * id in RequestIDHandler and carries the trace id and hop count. It matches the fingerprint
     * header in every field except requestType and requestSourceService.
     */
    public static String getHeaderForSaveGuardianImage(Context context){
        JsonObject jObjectHeader = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        jObjectHeader.addProperty("requestId", requestID);
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        jObjectHeader.addProperty("requestType", "person/profile/v1/save-image-data");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jObjectHeader.addProperty("requestSourceService", "save-image-data");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        jObjectHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jObjectHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The image save sends an empty meta object.
     */
    public static String getMetaForSaveGuardianImage(){
        JsonObject jObjectMeta = new JsonObject();
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the guardian image body. The customer photo and the front and back photo-ID images
     * are added as string properties taken straight from the guardian getters, followed by the
     * agent ids from the supplied role response.
     */
    public static String getBodyForSaveGuardianImage(Guardian guardian, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("photoIdType", guardian.getPhotoIDType());
        jObjectBody.addProperty("photoId", guardian.getPhotoID());
        // The image content is passed through untouched, so whatever encoding the guardian object
        // holds is what the server receives.
        jObjectBody.addProperty("photoContent", guardian.getCustomerPhoto());
        jObjectBody.addProperty("photoIdContentFront", guardian.getPhotoIDFront());
        jObjectBody.addProperty("photoIdContentBack", guardian.getPhotoIDBack());
        jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        jObjectBody.addProperty("roleId", roleID);
        jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        jObjectBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        return AppUtils.replaceStrings(jObjectBody.toString());
    }


    /**
     * Builds the header for the minor's photo-ID search. It produces the same fields as
     * getHeaderForGuardianSearchByPhotoID, with a new request id and time on each call, and stores
     * nothing in RequestIDHandler.
     */
    public static String getHeaderForMinorSearchByPhotoID(Context context){
        JsonObject jObjectHeader = new JsonObject();
        jObjectHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestSourceService", "search-by-photoid");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The minor's search sends an empty meta object.
     */
    public static String getMetaForMinorSearchByPhotoID(){
        JsonObject jObjectMeta = new JsonObject();

        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the body for the minor's photo-ID search. Its layout and sources match the guardian
     * search body, including the DAO reads for roleId and the agent ids, so the two searches
     * differ only in the SearchByPhotoIDRequest passed in.
     */
    public static String getBodyForMinorSearchByPhotoID(SearchByPhotoIDRequest searchByPhotoIDRequest){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("photoIdType", searchByPhotoIDRequest.getPhotoIDType());
        jObjectBody.addProperty("photoId", searchByPhotoIDRequest.getPhotoIDNumber());
        jObjectBody.addProperty("photoIdIssuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        // As in the guardian search body, a null stored request or response object throws a
        // NullPointerException here, and this method does not catch it.
        jObjectBody.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        jObjectBody.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        jObjectBody.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        jObjectBody.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        jObjectBody.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
        return AppUtils.replaceStrings(jObjectBody.toString());
    }

    /**
     * Builds the header for registering a guardian as a customer. Unlike every other header here,
     * its requestType and requestSourceService come from the SaveKYCV2 constants in
     * CustomerCreationRequestModelFields rather than literal strings. The request id is stored in
     * RequestIDHandler, and the trace id and hop count are added.
     */
    public static String getHeaderForSaveGuardianAsCustomer(Context context){
        JsonObject jObjectHeader = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        jObjectHeader.addProperty("requestId", requestID);
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        jObjectHeader.addProperty("requestType", CustomerCreationRequestModelFields.requestTypeForSaveKYCV2.toString());
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jObjectHeader.addProperty("requestSourceService", CustomerCreationRequestModelFields.requestSourceServiceForSaveKYCV2.toString());
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        jObjectHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jObjectHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * Saving the guardian as a customer sends an empty meta object.
     */
    public static String getMetaForSaveGuardianAsCustomer(){
        JsonObject jObjectMeta = new JsonObject();
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the body that registers the guardian as a customer. It identifies the guardian by
     * photo ID and customerQrCode instead of the name, gender, birth date and mobile fields that
     * the KYC body sends.
     */
    public static String getBodyForSaveGuardianAsCustomer(Guardian guardian, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String customerType){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("customerType", customerType);
        jObjectBody.addProperty("photoIdType", guardian.getPhotoIDType());
        jObjectBody.addProperty("photoId", guardian.getPhotoID());
        jObjectBody.addProperty("customerQrCode", guardian.getCustomerQrCode());
        // Here the introducer is fixed as an agent whatever guardian.getIntroducer() holds, unlike
        // the KYC bodies, which test that value. The StaticData introducer account and customer id
        // are still sent.
        jObjectBody.addProperty("isIntroducerAgent", "Yes");
        jObjectBody.addProperty("isIntroducerCustomer", "No");
        jObjectBody.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        jObjectBody.addProperty("introducerCustomerId",StaticData.introducerCustomerId);

        jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jObjectBody.addProperty("roleId", roleID);
        jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        jObjectBody.addProperty("customerQrCode", guardian.getCustomerQrCode());
        return AppUtils.replaceStrings(jObjectBody.toString());
    }

    /**
     * Builds the header for saving the minor's fingerprint data, with the same fields as the
     * guardian fingerprint header. It also overwrites
     * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so after the minor's save the stored id
     * belongs to this request and no longer to the guardian's.
     */
    public static String getHeaderForSaveMinorFP(Context context){
        JsonObject jObjectHeader = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        jObjectHeader.addProperty("requestId", requestID);
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        jObjectHeader.addProperty("requestType", "person/profile/v1/save-fp-data");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jObjectHeader.addProperty("requestSourceService", "save-fp-data");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        jObjectHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jObjectHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The minor's fingerprint save sends an empty meta object.
     */
    public static String getMetaForSaveMinorFP(){
        JsonObject jObjectMeta = new JsonObject();
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the minor's fingerprint body the same way as the guardian's, from the Minor object,
     * the supplied role response and roleID. A null response or body throws at the first getBody()
     * call.
     */
    public static String getBodyForSaveMinorFP(Minor minor, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("photoIdType", minor.getPhotoIDType());
        jObjectBody.addProperty("photoId", minor.getPhotoID());
        jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        jObjectBody.addProperty("roleId", roleID);
        jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        jObjectBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        // As in the guardian body, the fingerprint goes in as JSON text inside a string field,
        // written without HTML escaping; a null fingerprint is sent as the string "null".
        jObjectBody.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(minor.getFingerprint()));
        return AppUtils.replaceStrings(jObjectBody.toString());
    }
    /**
     * Builds the header for saving the minor's personal details. It has the same fields and
     * constants as the guardian KYC header, does not write RequestIDHandler and adds no trace
     * fields.
     */
    public static String getHeaderForSaveMinorKYC(Context context){
        JsonObject jObjectHeader = new JsonObject();
        jObjectHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestType", "person/profile/v1/save-person-detail");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestSourceService", "save-person-detail");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The minor's KYC save sends an empty meta object.
     */
    public static String getMetaForSaveMinorKYC(){
        JsonObject jObjectMeta = new JsonObject();
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the minor's personal-detail body. Its keys and their sources mirror
     * getBodyForSaveGuardianKYC, using the minor's own title, name, gender, birth date, mobile
     * number and photo-ID data.
     */
    public static String getBodyForSaveMinorKYC(Minor minor, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String customerType){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("title", minor.getTitle());
        jObjectBody.addProperty("customerName", minor.getName());
        jObjectBody.addProperty("customerType", customerType);
        jObjectBody.addProperty("gender", minor.getGender());
        jObjectBody.addProperty("dateOfBirth", minor.getDob());
        jObjectBody.addProperty("mobileNo", minor.getMobileNumber());
        jObjectBody.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
        jObjectBody.addProperty("photoIdType", minor.getPhotoIDType());
        jObjectBody.addProperty("photoId", minor.getPhotoID());
        jObjectBody.addProperty("photoIdIssuanceDate", minor.getPhotoIDIssuance());
        // This uses the same introducer rule as the guardian body: a case-sensitive
        // contains("Agent") on the minor's introducer sets Agent to Yes and Customer to No, and
        // otherwise the reverse. A null introducer throws.
        jObjectBody.addProperty("isIntroducerAgent", (minor.getIntroducer().contains("Agent")) ? "Yes" : "No");
        jObjectBody.addProperty("isIntroducerCustomer", (minor.getIntroducer().contains("Agent")) ? "No" : "Yes");
        jObjectBody.addProperty("introducerBankAccountNo",StaticData.intoducerBankAccountNumber);
        jObjectBody.addProperty("introducerCustomerId",StaticData.introducerCustomerId);

        jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jObjectBody.addProperty("roleId", roleID);
        jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        return AppUtils.replaceStrings(jObjectBody.toString());
    }
    /**
     * Builds the header for saving the minor's photo and photo-ID images. It stores its request id
     * in RequestIDHandler and adds the trace id and hop count, like the guardian image header.
     */
    public static String getHeaderForSaveMinorImage(Context context){
        JsonObject jObjectHeader = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        jObjectHeader.addProperty("requestId", requestID);
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        jObjectHeader.addProperty("requestType", "person/profile/v1/save-image-data");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jObjectHeader.addProperty("requestSourceService", "save-image-data");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        jObjectHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jObjectHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * The minor's image save sends an empty meta object.
     */
    public static String getMetaForSaveMinorImage(){
        JsonObject jObjectMeta = new JsonObject();
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the minor's image body. The photo and the front and back photo-ID images come
     * straight from the Minor getters, and the agent ids come from the supplied role response.
     */
    public static String getBodyForSaveMinorImage(Minor minor, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID){
        JsonObject jObjectBody = new JsonObject();
        jObjectBody.addProperty("photoIdType", minor.getPhotoIDType());
        jObjectBody.addProperty("photoId", minor.getPhotoID());
        jObjectBody.addProperty("photoContent", minor.getCustomerPhoto());
        jObjectBody.addProperty("photoIdContentFront", minor.getPhotoIDFront());
        jObjectBody.addProperty("photoIdContentBack", minor.getPhotoIDBack());
        jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        jObjectBody.addProperty("loginId", StaticData.loginId);
        jObjectBody.addProperty("roleId", roleID);
        jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        jObjectBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        return AppUtils.replaceStrings(jObjectBody.toString());
    }


    /**
     * Builds the header for the call that saves the school account itself. It uses a literal
     * account/profile requestType, stores its request id in RequestIDHandler and adds the trace id
     * and hop count from RequestIDHandler.
     */
    public static String getHeaderForSaveMinorAccountDetails(Context context){
        JsonObject jObjectHeader = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        jObjectHeader.addProperty("requestId", requestID);
        jObjectHeader.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        jObjectHeader.addProperty("requestType", "account/profile/v1/save-school-account-detail");
        jObjectHeader.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        jObjectHeader.addProperty("requestSourceService", "save-school-account-detail");
        jObjectHeader.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        jObjectHeader.addProperty("requestTime", Instant.now().toString());
        jObjectHeader.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        jObjectHeader.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        jObjectHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        jObjectHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(jObjectHeader.toString());
    }
    /**
     * This is the only meta builder that adds keys: the promo code as passed, which Gson writes as
     * JSON null when it is null, and a fixed menuId string.
     */
    public static String getMetaForSaveMinorAccountDetails(String promoCode){
        JsonObject jObjectMeta = new JsonObject();
        jObjectMeta.addProperty("promoCode", promoCode);
        jObjectMeta.addProperty("menuId", "SchoolGuardianSearchByPhotoIDActivity");
        return AppUtils.replaceStrings(jObjectMeta.toString());
    }
    /**
     * Builds the final account-detail body. Unlike the other body builders, it fetches the role
     * response and roleId itself, through the DAOs, rather than taking them as parameters. All
     * work runs inside one try block. If any step throws, for example a null guardian or minor, or
     * no product match, the trace is printed and an IllegalStateException is thrown, so no
     * incomplete body is returned.
     */
    public static String getBodyForSaveMinorAccountDetails(String title, MinorAccount minorAccount, Product product, String initialDeposit, String relation, AccountOperationInstruction accountOperationInstruction){
        JsonObject jObjectBody = new JsonObject();
        // One Gson instance without HTML escaping serializes both the photo-ID list and the
        // operation instruction below.
        Gson gson =  new GsonBuilder().disableHtmlEscaping().create();
        try {
            // This is read from the stored role response. A missing body throws at the first
            // getBody() call below, and the catch then rethrows it.
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            // roleId again comes from the stored role request rather than from a parameter.
            // Because the read is inside the try, a null stored object ends in the
            // IllegalStateException from the catch.
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();



            // The list always holds two entries in this order: the guardian first, typed Guardian,
            // then the minor, typed Minor. A null guardian or minor throws here, before any body
            // field has been set.
            ArrayList<PhotoIDInfoMinor> photoIDInfos = new ArrayList<>();
            PhotoIDInfoMinor photoIDInfoGuardian = new PhotoIDInfoMinor();
            photoIDInfoGuardian.setPhotoId(minorAccount.getGuardian().getPhotoID());
            photoIDInfoGuardian.setPhotoIdType(minorAccount.getGuardian().getPhotoIDType());
            photoIDInfoGuardian.setType("Guardian");
            PhotoIDInfoMinor photoIDInfoMinor = new PhotoIDInfoMinor();
            photoIDInfoMinor.setPhotoId( minorAccount.getMinor().getPhotoID());
            photoIDInfoMinor.setPhotoIdType(minorAccount.getMinor().getPhotoIDType());
            photoIDInfoMinor.setType("Minor");
            photoIDInfos.add(photoIDInfoGuardian);
            photoIDInfos.add(photoIDInfoMinor);
            // ListPhotoID
            JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();


            jObjectBody.addProperty("accountTitle", title);
            // A null guardian mobile number becomes an empty string here instead of the JSON null
            // that the other builders send for null values.
            jObjectBody.addProperty("mobileNo", (minorAccount.getGuardian().getMobileNumber() != null) ? minorAccount.getGuardian().getMobileNumber() : "");
            // productOid is product.getProductId() as passed; only productType goes through the
            // product-list lookup on the next line.
            jObjectBody.addProperty("productOid", product.getProductId());
            // The product type is looked up again in MetaDataProvider.productList by product id,
            // not read from the Product passed in. If the id is not in that list and the lookup
            // returns null, this line throws. The catch then rethrows it.
            jObjectBody.addProperty("productType", ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType());
            // productName comes from the Product argument, not from the list entry used for
            // productType.
            jObjectBody.addProperty("productName", product.getProductName());
            jObjectBody.addProperty("initialDeposit", initialDeposit);
            // add, not addProperty, is used so the array stays a JSON value instead of being
            // turned into text.
            jObjectBody.add("customerPhotoIdList", photoIDInfoJSONArray);

            jObjectBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jObjectBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jObjectBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jObjectBody.addProperty("loginId", StaticData.loginId);
            jObjectBody.addProperty("roleId", roleID);
            jObjectBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            jObjectBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jObjectBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jObjectBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            // userName is the agent staff name from the role response; no other builder in this
            // class sends it.
            jObjectBody.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            // relation is written as passed; a null relation becomes JSON null.
            jObjectBody.addProperty("minorGuardianRelation", relation);
            // The operation instruction is serialized to JSON text and stored as a string, so the
            // server receives it escaped inside the body rather than as a nested object. A null
            // instruction gives the string "null".
            jObjectBody.addProperty("accountOperationInstruction",gson.toJson(accountOperationInstruction));
        }catch (Exception ex){
            // The stack trace is printed, then the exception becomes the cause of an unchecked
            // IllegalStateException, so callers need no throws clause and can still reach the
            // first failure through getCause().
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }


        // This line is reached only when every step inside the try succeeded.
        return AppUtils.replaceStrings(jObjectBody.toString());
    }
}
