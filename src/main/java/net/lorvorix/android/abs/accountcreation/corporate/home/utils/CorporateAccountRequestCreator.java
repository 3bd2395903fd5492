/*
 * Builds the three JSON strings (header, meta and body) that each corporate account-opening call
 * sends. The calls are legal-ID and photo-ID searches, business, proprietor and signatory KYC
 * saves, image and fingerprint saves, CASA saves for proprietorship, partnership, private and
 * public limited firms, and two enquiries by account number or QR card. Each call has a
 * getHeaderFor…, getMetaFor… and getBodyFor… builder, and none of them reads another's output. The
 * only shared state is the static gson field and the request id that several headers write into
 * RequestIDHandler. Bodies copy form models and add operator identity fields, which come either
 * from the stored role-id enquiry DAOs or from arguments. Every result except the two partnership
 * headers passes through AppUtils.replaceStrings before it is returned.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessKYCInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.PhotoCaptureInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Signatory;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimited;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimited;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.PhotoIDInfo;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestClientForSearchByPhotoID;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestClientForSendOTP;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestRetryCountForSendOTP;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestSourceForSendOTP;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID;
import static net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields.requestVersionForSendOTP;
import static net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField.requestClient;
import static net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField.requestRetryCount;
import static net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField.requestTimeoutInSeconds;
import static net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField.requestVersion;

/**
 * Has only static members and no constructor logic. Its one field is gson, which is reassigned by
 * the body builders that embed serialized objects. Every other value comes from arguments, from
 * static fields in StaticData, MetaDataProvider and RequestIDHandler, or from freshly created
 * role-id enquiry DAOs. Two builds of the same request can therefore differ if that static state
 * changes between them. requestId and requestTime always differ, because both are generated on
 * each call.
 */
public class CorporateAccountRequestCreator {

     /**
      * Shared by every body builder that serializes a nested object. It is null until the first of
      * those runs, and each of them assigns a new instance with HTML escaping disabled before
      * reading it. Because of this, no method depends on a value another method left here.
      * Concurrent builds can still replace it mid-use; that is harmless only because every
      * instance is configured the same way.
      */
     private static Gson gson;

     /**
      * Header for the v1 business search by legal ID. It uses the SearchByPhotoID-family constants
      * for client, source, version, timeout and retry count, with only the type path and service
      * name changed. It carries no traceId or hopCount, so it does not join an earlier request's
      * trace. A null constant makes its toString() call throw, and nothing here catches that.
      */
     public static String getHeaderForSearchByLegalID(Context mContext) {
          JsonObject headerObject = new JsonObject();
          // A new id is requested on every call, so a caller that rebuilds the header for a retry
          // sends a different requestId from the first attempt.
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          // requestType is the full service path. requestSourceService repeats its last segment,
          // for example "business/enquiry/v1/search-by-legalid" gives "search-by-legalid". Keep
          // the two in step if the path changes.
          headerObject.addProperty("requestType", "business/enquiry/v1/search-by-legalid");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "search-by-legalid");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());

          // Joda's Instant.toString() gives an ISO-8601 timestamp in UTC with milliseconds, taken
          // at the moment the header is built rather than when the request is sent.
          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());

          // Serialization happens first and replaceStrings then works on the finished JSON text,
          // so any rewriting it does applies to keys and values alike.
          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * With no properties added, the object serializes to "{}", and that text is what goes into
      * replaceStrings. The same holds for every parameterless meta builder below.
      */
     public static String getMetaForSearchByLegalID() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v1 legal-ID search. The four legal-ID values are copied from the request
      * model, loginId comes from StaticData, roleId from the stored enquiry request, and the
      * remaining identity fields from the stored enquiry response. There is no try block: a null
      * model, DAO object or body makes a call throw straight to the caller, and no partial string
      * is returned.
      */
     public static String getBodyForSearchByLegalID(SearchByLegalIDRequest searchByLegalIDRequest) {
          JsonObject bodyObject = new JsonObject();
          // A null getter result is still written, as a JSON null, because JsonObject.toString()
          // serializes null members. The key is never dropped.
          bodyObject.addProperty("legalIdType", searchByLegalIDRequest.getLegalIDType());
          bodyObject.addProperty("legalId", searchByLegalIDRequest.getLegalIDNumber());
          bodyObject.addProperty("legalIdIssuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
          bodyObject.addProperty("legalIdIssuanceAuthority", searchByLegalIDRequest.getLegalIDIssuanceAuthority());
          // Each identity field creates its own DAO and walks to the response body again. If the
          // stored response or its body is absent, this first lookup throws, before any later
          // field is reached.
          bodyObject.addProperty("branchOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          // loginId is read from the static field at build time. A body built before login has
          // completed carries whatever value that field then holds.
          bodyObject.addProperty("loginId", StaticData.loginId);
          // roleId is the one identity value taken from the enquiry request object rather than the
          // response, and the same split recurs in every DAO-based body here.
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          bodyObject.addProperty("agentStaffOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }



     /**
      * Header for the v1 person search by photo ID, used when looking up a proprietor. It matches
      * the legal-ID header in every field except the type path and service name. Like that header
      * it has no trace fields and does not touch RequestIDHandler.
      */
     public static String getHeaderForProprietorSearchByPhotoID(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "search-by-photoid");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the proprietor photo-ID search, so the service gets "{}" after
      * replaceStrings.
      */
     public static String getMetaForProprietorSearchByPhotoID() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the proprietor photo-ID search. It sends the photo ID type, number and issuance
      * date plus the usual operator identity fields, each looked up through a new DAO. Gson's
      * JsonObject keeps insertion order, so the key order in the output follows the addProperty
      * calls. That is why this body lists loginId and roleId before branchOid, unlike the legal-ID
      * body.
      */
     public static String getBodyForProprietorSearchByPhotoID(ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("photoIdType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
          bodyObject.addProperty("photoId", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
          bodyObject.addProperty("photoIdIssuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
          bodyObject.addProperty("loginId", StaticData.loginId);
          // The role id comes from the request DAO and everything after it from the response DAO.
          // A missing request object fails here, before any response field is read.
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          bodyObject.addProperty("branchOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("serviceTerminalOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          bodyObject.addProperty("agentStaffOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
         return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v1 business detail save. It uses the SearchByPhotoID-family constants and no
      * trace fields, and differs from the v2 header only in the path version and the absence of
      * traceId and hopCount.
      */
     public static String getHeaderForSaveBusinessKYCInfo(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "business/profile/v1/save-business-detail");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "save-business-detail");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());
          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the v1 business detail save.
      */
     public static String getMetaForSaveBusinessKYCInfo() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v1 business detail save. customerType and businessType come from the arguments
      * rather than the KYC model, so the caller chooses them per flow. Legal-ID fields, name,
      * incorporation date, phone, email and QR code come from the model, and operator identity
      * from the DAOs. A null model throws at the first getter, after customerType, applicationDate
      * and the four fixed introducer fields have been added, but no string is returned.
      */
     public static String getBodyForSaveBusinessKYCInfo(BusinessKYCInformation businessKYCInformation, String customerType, String businessType) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("customerType", customerType);
          // applicationDate is generated at build time from AppUtils.getTodayAsDay, not taken from
          // the model. A body built just before midnight and sent just after it carries the
          // earlier day.
          bodyObject.addProperty("applicationDate", AppUtils.getTodayAsDay());
          // Unlike the proprietor and signatory KYC bodies, which derive these flags from the
          // introducer value, the business save always declares the agent as introducer and sends
          // empty customer introducer fields.
          bodyObject.addProperty("isIntroducerAgent", "Yes");  // hardcoded
          bodyObject.addProperty("isIntroducerCustomer", "No");  // hardcoded
          bodyObject.addProperty("introducerCustomerId", ""); // hardcoded
          bodyObject.addProperty("introducerBankAccountNo", ""); // hardcoded
          bodyObject.addProperty("legalIdNo", businessKYCInformation.getLegalIDNumber());
          bodyObject.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
          bodyObject.addProperty("legalIdIssuanceDate", businessKYCInformation.getLegalIDIssuanceDate());
          bodyObject.addProperty("legalIdIssuanceAuthority", businessKYCInformation.getLegalIDIssuanceAuthority());
          bodyObject.addProperty("businessType", businessType);
          bodyObject.addProperty("businessName", businessKYCInformation.getBusinessName());
          bodyObject.addProperty("dateOfIncorporation", businessKYCInformation.getDateOfIncorporation());
          // The model's phone number is sent under the key mobileNo, and its email getter under
          // email.
          bodyObject.addProperty("mobileNo", businessKYCInformation.getPhoneNumber());
          bodyObject.addProperty("email", businessKYCInformation.getE_mail());
          bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          // customerQrCode is the last key and is copied as-is. A null value is sent as JSON null.
          bodyObject.addProperty("customerQrCode",businessKYCInformation.getCustomerQrCode());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v2 business detail save. It repeats the v1 header with the v2 path and adds
      * traceId and hopCount, which link it to the trace of the request handled before it.
      */
     public static String getHeaderForSaveBusinessKYCInfoV2(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "business/profile/v2/save-business-detail");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "save-business-detail");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());
          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());

          // Both values come from static RequestIDHandler calls that take no arguments. The header
          // therefore depends on what the preceding request in the flow recorded there, not on
          // anything passed to this method.
          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the v2 business detail save.
      */
     public static String getMetaForSaveBusinessKYCInfoV2() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v2 business detail save. It has the same keys and sources as the v1 body
      * except that legalIdIssuanceAuthority is not sent. Introducer fields are fixed as in v1, and
      * applicationDate is again taken at build time.
      */
     public static String getBodyForSaveBusinessKYCInfoV2(BusinessKYCInformation businessKYCInformation, String customerType, String businessType) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("customerType", customerType);
          bodyObject.addProperty("applicationDate", AppUtils.getTodayAsDay());
          bodyObject.addProperty("isIntroducerAgent", "Yes");  // hardcoded
          bodyObject.addProperty("isIntroducerCustomer", "No");  // hardcoded
          bodyObject.addProperty("introducerCustomerId", ""); // hardcoded
          bodyObject.addProperty("introducerBankAccountNo", ""); // hardcoded
          bodyObject.addProperty("legalIdNo", businessKYCInformation.getLegalIDNumber());
          bodyObject.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
          bodyObject.addProperty("legalIdIssuanceDate", businessKYCInformation.getLegalIDIssuanceDate());
          bodyObject.addProperty("businessType", businessType);
          bodyObject.addProperty("businessName", businessKYCInformation.getBusinessName());
          bodyObject.addProperty("dateOfIncorporation", businessKYCInformation.getDateOfIncorporation());
          bodyObject.addProperty("mobileNo", businessKYCInformation.getPhoneNumber());
          bodyObject.addProperty("email", businessKYCInformation.getE_mail());
          bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          bodyObject.addProperty("customerQrCode",businessKYCInformation.getCustomerQrCode());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v1 business image save, with the SearchByPhotoID-family constants and no
      * trace fields.
      */
     public static String getHeaderForSaveBusinessImageInfo(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "business/profile/v1/save-business-image");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "save-business-image");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());
          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());
          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the v1 business image save.
      */
     public static String getMetaForSaveBusinessImageInfo() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }
     /**
      * Body for the v1 business image save. The photo model's front photo goes out as photoContent
      * and the two document sides as legalIdContentFront and legalIdContentBack, in whatever
      * string form the getters return. The legal ID type and number come from the KYC model so the
      * service can match the images to the business. Identity fields follow, with no error
      * handling.
      */
     public static String getBodyForSSaveBusinessImageInfo(PhotoCaptureInformation photoCaptureInformation,BusinessKYCInformation businessKYCInformation) {
           JsonObject bodyObject = new JsonObject();
           bodyObject.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
           bodyObject.addProperty("legalIdNo", businessKYCInformation.getLegalIDNumber());
           // The photo strings are stored as plain JSON string values. Large images make the body
           // correspondingly large, because the whole object is serialized to one String before
           // replaceStrings runs.
           bodyObject.addProperty("photoContent", photoCaptureInformation.getFrontPhoto());
           bodyObject.addProperty("legalIdContentFront", photoCaptureInformation.getDocumentFrontPhoto());
           bodyObject.addProperty("legalIdContentBack", photoCaptureInformation.getDocumentBackPhoto());
           bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
           bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
           bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
           bodyObject.addProperty("serviceTerminalOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
           bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
           bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
           bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
           bodyObject.addProperty("loginId", StaticData.loginId);
           bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }
     /**
      * Header for the v2 business image save. It is the v1 header with the v2 path plus traceId
      * and hopCount from RequestIDHandler.
      */
     public static String getHeaderForSaveBusinessImageInfoV2(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "business/profile/v2/save-business-image");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "save-business-image");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());
          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());
          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the v2 business image save.
      */
     public static String getMetaForSaveBusinessImageInfoV2() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }
     /**
      * Body for the v2 business image save. It adds draftBusinessOid from the argument and sends
      * only the two document sides, with no photoContent key. The draft id ties the images to a
      * business draft saved earlier in the flow, so the caller must pass the oid returned by that
      * earlier save.
      */
     public static String getBodyForSSaveBusinessImageInfoV2(String draftBusinessOid,String draftCustomerOid, PhotoCaptureInformation photoCaptureInformation,BusinessKYCInformation businessKYCInformation) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
          bodyObject.addProperty("draftBusinessOid", draftBusinessOid);
          bodyObject.addProperty("legalIdNo", businessKYCInformation.getLegalIDNumber());
          bodyObject.addProperty("legalIdContentFront", photoCaptureInformation.getDocumentFrontPhoto());
          bodyObject.addProperty("legalIdContentBack", photoCaptureInformation.getDocumentBackPhoto());
          bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }
     /**
      * Header for the v3 business image save. It is the v2 header with the v3 path, and keeps the
      * trace fields.
      */
     public static String getHeaderForSaveBusinessImageInfoV3(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "business/profile/v3/save-business-image");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "save-business-image");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());
          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());
          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the v3 business image save.
      */
     public static String getMetaForSaveBusinessImageInfoV3() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }
     /**
      * Body for the v3 business image save. It combines the v2 layout with the v1 photoContent
      * field: legal ID, draftBusinessOid, the front photo and both document sides, followed by the
      * operator identity fields taken from the DAOs.
      */
     public static String getBodyForSSaveBusinessImageInfoV3(String draftBusinessOid,String draftCustomerOid, PhotoCaptureInformation photoCaptureInformation,BusinessKYCInformation businessKYCInformation) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
          bodyObject.addProperty("draftBusinessOid", draftBusinessOid);
          bodyObject.addProperty("legalIdNo", businessKYCInformation.getLegalIDNumber());
          bodyObject.addProperty("photoContent", photoCaptureInformation.getFrontPhoto());
          bodyObject.addProperty("legalIdContentFront", photoCaptureInformation.getDocumentFrontPhoto());
          bodyObject.addProperty("legalIdContentBack", photoCaptureInformation.getDocumentBackPhoto());
          bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for saving a proprietor's fingerprint data. It uses the SendOTP-family constants for
      * client, source, version, timeout and retry count, carries trace fields, and records its
      * request id in RequestIDHandler.
      */
     public static String getHeaderForSaveProprietorFP(Context mContext) {
          JsonObject headerObject = new JsonObject();
          // The id is generated once and held in a local so that the value stored in
          // RequestIDHandler and the value sent are the same. Calling GetUniqueRequestId twice
          // would risk a later lookup by that stored id finding nothing.
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          // This overwrites a shared static field. Whichever of the headers that set it was built
          // last determines the id any later reader of REQUEST_ID_FOR_GET_BY_REQUEST_ID sees.
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          // The SendOTP-family constants are used here, not the SearchByPhotoID ones, and the same
          // choice is made by every header that stores its id in RequestIDHandler.
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "person/profile/v1/save-fp-data");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-fp-data");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the proprietor fingerprint save.
      */
     public static String getMetaForSaveProprietorFP() {
          JsonObject metaObject = new JsonObject();

          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the proprietor fingerprint save. The enquiry response and roleID are passed in
      * rather than read from the DAOs, so the caller decides which operator identity is sent. A
      * null response or response body throws at the first identity field. The photo ID type and
      * number come from the Proprietor model and identify whose fingerprints these are.
      */
     public static String getBodyForSaveProprietorFP(Proprietor personalCustomerSearchByPhotoIDRequest, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("photoIdType", personalCustomerSearchByPhotoIDRequest.getPhotoIDType());
          bodyObject.addProperty("photoId", personalCustomerSearchByPhotoIDRequest.getPhotoID());
          bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
          bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", roleID);
          bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());

          // The fingerprint object is serialized to JSON text with HTML escaping off, then stored
          // as a string value. The final body therefore holds escaped JSON inside a string: an
          // object serializing to {"k":1} appears as "fingerprint":"{\"k\":1}". A null fingerprint
          // becomes the four-character string "null", because Gson turns a null source into that
          // text.
          bodyObject.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(personalCustomerSearchByPhotoIDRequest.getFingerprint()));

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v1 person detail save, used for the proprietor. It has the
      * SearchByPhotoID-family constants and no trace fields. The signatory save below uses the v2
      * path of the same service with trace fields.
      */
     public static String getHeaderForSaveProprietorKYC(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "person/profile/v1/save-person-detail");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "save-person-detail");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the proprietor detail save.
      */
     public static String getMetaForSaveProprietorKYC() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the proprietor detail save. Personal fields come from the Proprietor model, mobile
      * verification and introducer references from StaticData, and operator identity from the
      * passed response and roleID. Nothing is caught, so a null model, null introducer or null
      * response body throws to the caller.
      */
     public static String getBodyForSaveProprietorKYC(Proprietor proprietor, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String customerType) {


          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("title", proprietor.getTitle());
          bodyObject.addProperty("customerName", proprietor.getName());
          bodyObject.addProperty("customerType", customerType);
          bodyObject.addProperty("gender", proprietor.getGender());
          bodyObject.addProperty("dateOfBirth", proprietor.getDob());
          bodyObject.addProperty("mobileNo", proprietor.getMobileNumber());
          // Read from the static field at build time. The body reflects whatever verification
          // result was last stored there, not a check done for this proprietor in this method.
          bodyObject.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
          bodyObject.addProperty("photoIdType", proprietor.getPhotoIDType());
          bodyObject.addProperty("photoId", proprietor.getPhotoID());
          bodyObject.addProperty("photoIdIssuanceDate", proprietor.getPhotoIDIssuance());
          // The two introducer flags are always opposites, so exactly one of them is "Yes". For
          // example, an introducer value containing "Agent" gives isIntroducerAgent "Yes" and
          // isIntroducerCustomer "No", and any other value gives "No" and "Yes". The match is
          // case-sensitive, so "agent" counts as a customer introducer.
          bodyObject.addProperty("isIntroducerAgent", proprietor.getIntroducer().contains("Agent") ? "Yes" : "No");
          bodyObject.addProperty("isIntroducerCustomer", proprietor.getIntroducer().contains("Agent") ? "No" : "Yes");
          // Both introducer references are sent from StaticData whichever flag was chosen above,
          // so an agent-introduced proprietor still carries whatever account number and customer
          // id those fields hold.
          bodyObject.addProperty("introducerBankAccountNo", StaticData.intoducerBankAccountNumber);
          bodyObject.addProperty("introducerCustomerId", StaticData.introducerCustomerId);
          bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
          bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
          bodyObject.addProperty("roleId", roleID);
          bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for saving a proprietor's photo and photo-ID images. It uses the same shape as the
      * fingerprint header, including the id stored in RequestIDHandler and the trace fields, with
      * the save-image-data path.
      */
     public static String getHeaderForSaveProprietorImage(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "person/profile/v1/save-image-data");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-image-data");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the proprietor image save.
      */
     public static String getMetaForSaveProprietorImage() {
          JsonObject metaObject = new JsonObject();

          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the proprietor image save. The three image strings and the photo ID come from the
      * Proprietor model; operator identity comes from the passed response and roleID, with loginId
      * from StaticData.
      */
     public static String getBodyForSaveProprietorImage(Proprietor personalCustomerPhotoCaptureBody, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("photoIdType", personalCustomerPhotoCaptureBody.getPhotoIDType());
          bodyObject.addProperty("photoId", personalCustomerPhotoCaptureBody.getPhotoID());
          // The customer photo is sent as photoContent and the photo-ID sides as
          // photoIdContentFront and photoIdContentBack, the person-side names that mirror the
          // legalIdContent keys of the business image bodies.
          bodyObject.addProperty("photoContent", personalCustomerPhotoCaptureBody.getCustomerPhoto());
          bodyObject.addProperty("photoIdContentFront", personalCustomerPhotoCaptureBody.getPhotoIDFront());
          bodyObject.addProperty("photoIdContentBack", personalCustomerPhotoCaptureBody.getPhotoIDBack());
          bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
          bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", roleID);
          bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v1 proprietorship CASA account save. It uses the SendOTP-family constants,
      * records its request id in RequestIDHandler and adds trace fields.
      */
     public static String getHeaderForSaveCorporateCASA(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "account/profile/v1/save-proprietorship-casa-account-detail");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-proprietorship-casa-account-detail");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the v1 proprietorship CASA save. The v2 call sends promoCode and menuId
      * instead.
      */
     public static String getMetaForSaveCorporateCASA() {
          JsonObject metaObject = new JsonObject();

          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v1 proprietorship CASA save. The account title and legal ID come from the
      * business inside the Proprietorship, the photo ID from its proprietor, product fields from
      * the Product argument, and identity fields from the DAOs. With no try block, a null
      * business, KYC record, legal-ID record or proprietor throws to the caller.
      */
     public static String getBodyForSaveCorporateCASA(Proprietorship proprietorship, Product product, String initialDeposit, AccountOperationInstruction accountOperationInstruction) {
          // gson is reassigned before use so this method does not depend on any other method
          // having set it first.
          gson = new GsonBuilder().disableHtmlEscaping().create();
          JsonObject bodyObject = new JsonObject();
          // The account title is the business name from the KYC record, not a separately entered
          // title as in the partnership bodies.
          bodyObject.addProperty("accountTitle", proprietorship.getBusiness().getBusinessKYCInformation().getBusinessName());
          bodyObject.addProperty("productOid", product.getProductId());
          bodyObject.addProperty("productName", product.getProductName());
          bodyObject.addProperty("productType", product.getProductType());
          // initialDeposit is passed through as the caller's string, with no parsing or formatting
          // here, so "1000" and "1000.00" reach the service exactly as given.
          bodyObject.addProperty("initialDeposit", initialDeposit);
          bodyObject.addProperty("legalIdType", proprietorship.getBusiness().getLegalIDInformation().getLegalIDType());
          bodyObject.addProperty("legalId", proprietorship.getBusiness().getLegalIDInformation().getLegalIDNumber());
          bodyObject.addProperty("photoId", proprietorship.getProprietor().getPhotoID());
          bodyObject.addProperty("photoIdType", proprietorship.getProprietor().getPhotoIDType());
          // The instruction object is turned into JSON text and stored as a string value, so the
          // service receives it escaped inside a string. A null instruction becomes the text
          // "null".
          bodyObject.addProperty("accountOperationInstruction",gson.toJson(accountOperationInstruction));
          bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          // userName comes from the response's getUserName. The partnership, photo-ID-list and
          // QR-card bodies use getAgentStaffName for the same key instead.
          bodyObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v2 proprietorship CASA save. It is identical to v1 apart from the v2 path,
      * and also overwrites the id in RequestIDHandler.
      */
     public static String getHeaderForSaveCorporateCASAV2(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "account/profile/v2/save-proprietorship-casa-account-detail");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-proprietorship-casa-account-detail");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * The v2 meta carries the caller's promoCode and a fixed menuId naming the proprietorship
      * legal-ID search screen. A null promoCode is written as "promoCode":null rather than being
      * left out.
      */
     public static String getMetaForSaveCorporateCASAV2(String promoCode) {
          JsonObject metaObject = new JsonObject();
          metaObject.addProperty("promoCode", promoCode);
          metaObject.addProperty("menuId", "BusinessSearchByLegalIDActivity");
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v2 proprietorship CASA save. It is the v1 body with draftBusinessOid and
      * draftCustomerOid added from the business, which must already hold the oids from the earlier
      * draft saves for the service to link the account to them.
      */
     public static String getBodyForSaveCorporateCASAV2(Proprietorship proprietorship, Product product, String initialDeposit, AccountOperationInstruction accountOperationInstruction) {
          gson = new GsonBuilder().disableHtmlEscaping().create();
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("accountTitle", proprietorship.getBusiness().getBusinessKYCInformation().getBusinessName());
          bodyObject.addProperty("draftBusinessOid", proprietorship.getBusiness().getDraftBusinessOid());
          bodyObject.addProperty("draftCustomerOid", proprietorship.getBusiness().getDraftCustomerOid());
          bodyObject.addProperty("productOid", product.getProductId());
          bodyObject.addProperty("productName", product.getProductName());
          bodyObject.addProperty("productType", product.getProductType());
          bodyObject.addProperty("initialDeposit", initialDeposit);
          bodyObject.addProperty("legalIdType", proprietorship.getBusiness().getLegalIDInformation().getLegalIDType());
          bodyObject.addProperty("legalId", proprietorship.getBusiness().getLegalIDInformation().getLegalIDNumber());
          bodyObject.addProperty("photoId", proprietorship.getProprietor().getPhotoID());
          bodyObject.addProperty("photoIdType", proprietorship.getProprietor().getPhotoIDType());
          bodyObject.addProperty("accountOperationInstruction",gson.toJson(accountOperationInstruction));
          bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          bodyObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v1 partnership CASA save. It uses the SendOTP-family constants, stores its
      * request id in RequestIDHandler and adds trace fields.
      */
     public static String getHeaderForSavePartnershipAccount(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "account/profile/v1/save-partnership-casa-account-detail");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-partnership-casa-account-detail");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          // The header is returned as Gson's compact JSON directly, without going through
          // AppUtils.replaceStrings as the other headers do.
          return headerObject.toString();
     }

     /**
      * Empty meta for the v1 partnership CASA save.
      */
     public static String getMetaForSavePartnershipAccount() {
          JsonObject metaObject = new JsonObject();

          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v1 partnership CASA save. Everything is built inside one try block. Any
      * exception is printed and rethrown, so a failure part way through gives an error rather
      * than a partial body.
      */
     public static String getBodyForSavePartnershipAccount(Partnership partnership, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String accountOperationInstruction) {
          // Assigned here for the same reason as in the proprietorship builders; it is used below
          // both for the photo-ID array and to read the instruction text.
          gson = new GsonBuilder().disableHtmlEscaping().create();
          JsonObject bodyObject = new JsonObject();
          try {
               // The proprietor list is read once and drives both the personPhotoIds array and the
               // mobile number below.
               final ArrayList<Proprietor> partnershipList = partnership.getProprietors();
               ArrayList<PhotoIDInfo> photoIDInfos = new ArrayList<>();

               // The null check only protects the loop. With a null list, photoIDInfos stays empty
               // and the method still reaches get(0) below.
               if (partnershipList != null) {
                    for (int i = 0; i < partnershipList.size(); i++) {
                         PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                         photoIDInfo.setPhotoId(partnershipList.get(i).getPhotoID());
                         photoIDInfo.setPhotoIdType(partnershipList.get(i).getPhotoIDType());
                         photoIDInfos.add(photoIDInfo);
                    }
               }

               // toJsonTree turns the list into a JSON array with one object per proprietor, in
               // list order. An empty list gives []. Gson leaves out fields that are null, so a
               // proprietor without a photo ID yields an element missing that key.
               JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();


               bodyObject.addProperty("accountTitle",partnership.getAccountTitle());
               // The mobile number is always the first proprietor's, or an empty string if that
               // proprietor has none. An empty list throws here, so no body is returned.
               bodyObject.addProperty("mobileNo",partnershipList.get(0).getMobileNumber() != null ? partnershipList.get(0).getMobileNumber() : "");
               bodyObject.addProperty("productOid", partnership.getProduct().getProductId());
               // productType is looked up again in MetaDataProvider.productList by the product id,
               // rather than read from partnership.getProduct(). The value therefore depends on
               // that list being loaded. If the lookup gives null, the getProductType call throws
               // and the outer catch rethrows it.
               bodyObject.addProperty("productType", ProductInfoHandler.GetProductFromProductListByProductID(partnership.getProduct().getProductId(), MetaDataProvider.productList).getProductType());
               bodyObject.addProperty("productName", partnership.getProduct().getProductName());
               // The deposit comes from the Partnership itself here, while the proprietorship,
               // private and public builders take it as an argument.
               bodyObject.addProperty("initialDeposit", partnership.getInitialDeposit());
               // add() is used, not addProperty(), so personPhotoIds is a real nested array in the
               // body rather than an escaped string like the other nested values in this file.
               bodyObject.add("personPhotoIds", photoIDInfoJSONArray);
               bodyObject.addProperty("legalIdType", partnership.getBusiness().getLegalIDInformation().getLegalIDType());
               bodyObject.addProperty("legalId", partnership.getBusiness().getLegalIDInformation().getLegalIDNumber());
               bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
               bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
               bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
               bodyObject.addProperty("loginId", StaticData.loginId);
               bodyObject.addProperty("roleId", roleID);
               bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
               bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
               bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
               bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
               // userName here is the agent staff name from the passed response, not the
               // response's user name field.
               bodyObject.addProperty("userName",ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
               // The instruction argument may be JSON or plain text. Parsing success decides which
               // is sent; the inner catch keeps a parse failure from reaching the outer catch and
               // failing the whole body.
               try {
                    JSONObject request = new JSONObject(accountOperationInstruction);
                    // For example, the argument {"accountOperationInstruction":"Jointly"} sends
                    // "Jointly". JSON that lacks this key also throws JSONException from getString
                    // and falls to the catch.
                    bodyObject.addProperty("accountOperationInstruction",request.getString("accountOperationInstruction"));
               } catch (JSONException e) {
                    e.printStackTrace();
                    // Non-JSON text such as "Jointly" fails to parse and is sent unchanged, so
                    // both forms end up as the same plain value.
                    bodyObject.addProperty("accountOperationInstruction",accountOperationInstruction);
               }
          } catch (Exception ex) {
               // The trace is printed and the exception is wrapped in a RuntimeException, so
               // callers see an unchecked exception whose cause is the original failure.
               ex.printStackTrace();
               throw new RuntimeException(ex);
          }
          // This point is reached only when every property was added, because the outer catch
          // always throws.
          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v2 partnership CASA save. It is identical to v1 except for the v2 path, and
      * is also returned without replaceStrings.
      */
     public static String getHeaderForSavePartnershipAccountV2(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "account/profile/v2/save-partnership-casa-account-detail");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-partnership-casa-account-detail");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          // Like the v1 header, this returns the raw Gson text rather than the replaceStrings
          // result.
          return headerObject.toString();
     }
     /**
      * The v2 meta sends the caller's promoCode and a fixed menuId for the partnership legal-ID
      * search screen.
      */
     public static String getMetaForSavePartnershipAccountV2(String promoCode) {
          JsonObject metaObject = new JsonObject();
          metaObject.addProperty("promoCode", promoCode);
          metaObject.addProperty("menuId", "PartnershipBusinessSearchByLegalIDActivity");
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v2 partnership CASA save. It is the v1 body plus the draft business and draft
      * customer OIDs. The same rethrow behaviour applies on any exception.
      */
     public static String getBodyForSavePartnershipAccountV2(Partnership partnership, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String accountOperationInstruction) {
          gson = new GsonBuilder().disableHtmlEscaping().create();
          JsonObject bodyObject = new JsonObject();
          try {
               // As in v1, the list feeds both the photo-ID array and the mobile number. A null or
               // empty list ends in the rethrow at the outer catch.
               final ArrayList<Proprietor> partnershipList = partnership.getProprietors();
               ArrayList<PhotoIDInfo> photoIDInfos = new ArrayList<>();

               if (partnershipList != null) {
                    for (int i = 0; i < partnershipList.size(); i++) {
                         PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                         photoIDInfo.setPhotoId(partnershipList.get(i).getPhotoID());
                         photoIDInfo.setPhotoIdType(partnershipList.get(i).getPhotoIDType());
                         photoIDInfos.add(photoIDInfo);
                    }
               }

               JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();


               bodyObject.addProperty("accountTitle",partnership.getAccountTitle());
               // The mobile number is taken from the first proprietor only, with an empty string
               // when that proprietor has none. Reordering the list changes which number is sent.
               bodyObject.addProperty("mobileNo",partnershipList.get(0).getMobileNumber() != null ? partnershipList.get(0).getMobileNumber() : "");
               // The two draft oids are the only keys v2 adds. They come from the partnership's
               // business and must already be set by earlier draft saves.
               bodyObject.addProperty("draftBusinessOid", partnership.getBusiness().getDraftBusinessOid());
               bodyObject.addProperty("draftCustomerOid", partnership.getBusiness().getDraftCustomerOid());
               bodyObject.addProperty("productOid", partnership.getProduct().getProductId());
               // The product type comes from MetaDataProvider.productList, as in v1, so this body
               // needs that list loaded before it is built.
               bodyObject.addProperty("productType", ProductInfoHandler.GetProductFromProductListByProductID(partnership.getProduct().getProductId(), MetaDataProvider.productList).getProductType());
               bodyObject.addProperty("productName", partnership.getProduct().getProductName());
               bodyObject.addProperty("initialDeposit", partnership.getInitialDeposit());
               bodyObject.add("personPhotoIds", photoIDInfoJSONArray);
               bodyObject.addProperty("legalIdType", partnership.getBusiness().getLegalIDInformation().getLegalIDType());
               bodyObject.addProperty("legalId", partnership.getBusiness().getLegalIDInformation().getLegalIDNumber());
               bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
               bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
               bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
               bodyObject.addProperty("loginId", StaticData.loginId);
               bodyObject.addProperty("roleId", roleID);
               bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
               bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
               bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
               bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
               bodyObject.addProperty("userName",ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
               // The same two-way handling as v1: a JSON argument sends its
               // accountOperationInstruction member, and anything that fails parsing or lacks the
               // key is sent as given.
               try {
                    JSONObject request = new JSONObject(accountOperationInstruction);
                    bodyObject.addProperty("accountOperationInstruction",request.getString("accountOperationInstruction"));
               } catch (JSONException e) {
                    e.printStackTrace();
                    bodyObject.addProperty("accountOperationInstruction",accountOperationInstruction);
               }
          } catch (Exception ex) {
               ex.printStackTrace();
               // Failures surface as RuntimeException with the original as cause, never as a
               // partial body.
               throw new RuntimeException(ex);
          }
          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the enquiry that lists persons on a bank account. It uses the
      * AuthorizationRequestField constants, and a fixed source and service rather than the
      * account-creation constants.
      */
     public static String getHeaderForGetPhotoIdList(Context mContext) {
          JsonObject headerObject = new JsonObject();
          try {
               headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
               headerObject.addProperty("requestClient", requestClient.toString());
               headerObject.addProperty("requestType", "account/enquiry/v1/get-person-list-by-bank-account-number");
               // Source and service are fixed literals here instead of constants, so changing the
               // shared constants does not affect this header.
               headerObject.addProperty("requestSource", "teller-app");
               headerObject.addProperty("requestSourceService", "terminal");
               headerObject.addProperty("requestVersion", requestVersion.toString());
               headerObject.addProperty("requestTime", Instant.now().toString());
               headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSeconds.toString());
               headerObject.addProperty("requestRetryCount", requestRetryCount.toString());
          } catch (Exception e) {
               // A failure is printed and swallowed, and the header built so far is still
               // returned. For example, if requestClient were null, its toString() would throw and
               // the result would hold only requestId.
               e.printStackTrace();
          }
          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the person-list enquiry.
      */
     public static String getMetaForGetPhotoIdList() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the person-list enquiry by bank account number. Unlike the DAO-based bodies above,
      * it reads the enquiry response and role id once into locals and reuses them for every
      * identity field.
      */
     public static String getBodyForGetPhotoIdList(String accountNumber) {
          JsonObject bodyObject = new JsonObject();
          try {
               AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
               // Both lookups run before any property is added, so a failure in either leaves the
               // body as "{}" after the catch.
               String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

               // The account number is sent as given; a null argument is written as JSON null
               // rather than rejected.
               bodyObject.addProperty("bankAccountNo", accountNumber);
               bodyObject.addProperty("loginId", StaticData.loginId);
               bodyObject.addProperty("roleId", roleId);
               // If the response body is null, this line throws after bankAccountNo, loginId and
               // roleId were added. The catch then returns a three-key body instead of an error.
               bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
               bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
               bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
               bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
               bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
               bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
               bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
               bodyObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());

          } catch (Exception e) {
               // Errors are printed and swallowed, so a caller cannot tell a complete body from a
               // partial one by the return value alone.
               e.printStackTrace();
          }
          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the QR card search. It uses the same constants and fixed source as the
      * person-list header, and its own type path and service name.
      */
     public static String getHeaderForQRCardContext(Context mContext) {
          JsonObject headerObject = new JsonObject();
          try {
               headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
               headerObject.addProperty("requestClient", requestClient.toString());
               headerObject.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
               headerObject.addProperty("requestSource", "teller-app");
               headerObject.addProperty("requestSourceService", "search-by-qrcard");
               headerObject.addProperty("requestVersion", requestVersion.toString());
               headerObject.addProperty("requestTime", Instant.now().toString());
               headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSeconds.toString());
               headerObject.addProperty("requestRetryCount", requestRetryCount.toString());
          } catch (Exception e) {
               // As in the person-list header, a failure is swallowed and whatever was added
               // before it is returned.
               e.printStackTrace();
          }
          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the QR card search.
      */
     public static String getMetaForQRCardContext() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the QR card search. The code is sent as searchValue under a fixed searchBy of
      * "QrCard", with the identity values read once up front and the same partial-result behaviour
      * on failure as the person-list body.
      */
     public static String getBodyForQRCardContext(String qrCardCode) {
          JsonObject bodyObject = new JsonObject();
          try {
               AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
               String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

               // searchBy names the search kind, so this body always asks for a QR card search
               // whatever string is passed in.
               bodyObject.addProperty("searchBy", "QrCard");
               bodyObject.addProperty("searchValue", qrCardCode);
               bodyObject.addProperty("loginId", StaticData.loginId);
               bodyObject.addProperty("roleId", roleId);
               bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
               bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
               bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
               bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
               bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
               bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
               bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
               bodyObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
          } catch (Exception e) {
               e.printStackTrace();
          }
          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the v2 legal-ID search, which also matches on business name and mobile number.
      * It adds traceId and hopCount, which the v1 legal-ID header does not send.
      */
     public static String getHeaderForSearchByLegalIDAndName(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "business/enquiry/v2/search-by-legalid");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "search-by-legalid");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());
          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the v2 legal-ID search.
      */
     public static String getMetaForSearchByLegalIDAndName() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the v2 legal-ID search. It adds businessName and businessMobileNo from the request
      * model and leaves out the issuance authority that v1 sends. Identity fields again use one
      * new DAO per field, with no error handling.
      */
     public static String getBodyForSearchByLegalIDAndName(SearchByLegalIDRequest searchByLegalIDRequest) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("legalIdType", searchByLegalIDRequest.getLegalIDType());
          // The model's name and phone number go out as businessName and businessMobileNo, the
          // keys the v2 search matches on in addition to the legal ID.
          bodyObject.addProperty("businessName", searchByLegalIDRequest.getName());
          bodyObject.addProperty("businessMobileNo", searchByLegalIDRequest.getPhoneNumber());
          bodyObject.addProperty("legalId", searchByLegalIDRequest.getLegalIDNumber());
          bodyObject.addProperty("legalIdIssuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
          bodyObject.addProperty("branchOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          bodyObject.addProperty("agentStaffOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the photo-ID person search used for signatories. It has the same path as the
      * proprietor search header but adds trace fields.
      */
     public static String getHeaderForSignatorySearchByPhotoID(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "search-by-photoid");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the signatory photo-ID search.
      */
     public static String getMetaForSignatorySearchByPhotoID() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the signatory photo-ID search. It takes the personal-account
      * SearchByPhotoIDRequest model rather than the corporate proprietor request, but writes the
      * same keys in the same order as the proprietor search body.
      */
     public static String getBodyForSignatorySearchByPhotoID(SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("photoIdType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
          bodyObject.addProperty("photoId", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
          bodyObject.addProperty("photoIdIssuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          bodyObject.addProperty("branchOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
          bodyObject.addProperty("agentOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
          bodyObject.addProperty("serviceTerminalOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
          bodyObject.addProperty("agentStaffOid",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for the signatory detail save, on the v2 save-person-detail path with trace fields.
      * The proprietor save uses v1 without them.
      */
     public static String getHeaderForSaveSignatoryKYC(Context mContext) {
          JsonObject headerObject = new JsonObject();
          headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext));
          headerObject.addProperty("requestClient", requestClientForSearchByPhotoID.toString());
          headerObject.addProperty("requestType", "person/profile/v2/save-person-detail");
          headerObject.addProperty("requestSource", requestSourceForSearchByPhotoID.toString());
          headerObject.addProperty("requestSourceService", "save-person-detail");
          headerObject.addProperty("requestVersion", requestVersionForSearchByPhotoID.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSearchByPhotoID.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSearchByPhotoID.toString());
          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the signatory detail save.
      */
     public static String getMetaForSaveSignatoryKYC() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the signatory detail save. It uses the same keys, sources and order as the
      * proprietor detail body, with a Signatory model in place of the Proprietor. It throws to the
      * caller on a null model, introducer or response body.
      */
     public static String getBodyForSaveSignatoryKYC(Signatory proprietor, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String customerType) {


          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("title", proprietor.getTitle());
          bodyObject.addProperty("customerName", proprietor.getName());
          bodyObject.addProperty("customerType", customerType);
          bodyObject.addProperty("gender", proprietor.getGender());
          bodyObject.addProperty("dateOfBirth", proprietor.getDob());
          bodyObject.addProperty("mobileNo", proprietor.getMobileNumber());
          bodyObject.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
          bodyObject.addProperty("photoIdType", proprietor.getPhotoIDType());
          bodyObject.addProperty("photoId", proprietor.getPhotoID());
          bodyObject.addProperty("photoIdIssuanceDate", proprietor.getPhotoIDIssuance());
          // The rule is the same as for proprietors: an introducer containing "Agent" makes the
          // agent flag "Yes" and the customer flag "No", and anything else reverses them.
          bodyObject.addProperty("isIntroducerAgent", proprietor.getIntroducer().contains("Agent") ? "Yes" : "No");
          bodyObject.addProperty("isIntroducerCustomer", proprietor.getIntroducer().contains("Agent") ? "No" : "Yes");
          bodyObject.addProperty("introducerBankAccountNo", StaticData.intoducerBankAccountNumber);
          bodyObject.addProperty("introducerCustomerId", StaticData.introducerCustomerId);
          bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
          bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
          bodyObject.addProperty("roleId", roleID);
          bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }

     /**
      * Header for a signatory's image save. It uses the same v1 save-image-data path as the
      * proprietor image header, stores its id in RequestIDHandler and carries trace fields.
      */
     public static String getHeaderForSaveSignatoryImage(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "person/profile/v1/save-image-data");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-image-data");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * Empty meta for the signatory image save.
      */
     public static String getMetaForSaveSignatoryImage() {
          JsonObject metaObject = new JsonObject();
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the signatory image save. It sends the signatory's photo, the two photo-ID sides
      * and the photo ID under the same keys as the proprietor image body, with operator identity
      * from the passed response and roleID.
      */
     public static String getBodyForSaveSignatoryImage(Signatory signatory, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID) {
          JsonObject bodyObject = new JsonObject();
          bodyObject.addProperty("photoIdType", signatory.getPhotoIDType());
          bodyObject.addProperty("photoId", signatory.getPhotoID());
          bodyObject.addProperty("photoContent", signatory.getCustomerPhoto());
          bodyObject.addProperty("photoIdContentFront", signatory.getPhotoIDFront());
          bodyObject.addProperty("photoIdContentBack", signatory.getPhotoIDBack());
          bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
          bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
          bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
          bodyObject.addProperty("loginId", StaticData.loginId);
          bodyObject.addProperty("roleId", roleID);
          bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
          bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
          bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
          bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());

          return AppUtils.replaceStrings(bodyObject.toString());
     }


     /**
      * Header for the private limited CASA save. It uses the SendOTP-family constants, overwrites
      * the shared request id in RequestIDHandler and carries trace fields.
      */
     public static String getHeaderForSavePrivateCorporateCASA(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "account/profile/v1/save-private-casa-account-detail");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-private-casa-account-detail");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * The meta sends the caller's promoCode with a fixed menuId for the private limited legal-ID
      * search screen.
      */
     public static String getMetaForSavePrivateCorporateCASA(String promoCode) {
          JsonObject metaObject = new JsonObject();
          metaObject.addProperty("promoCode", promoCode);
          metaObject.addProperty("menuId", "PrivateLimitedBusinessSearchByLegalIDActivity");
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the private limited CASA save. It sends one personPhotoIds entry per signatory
      * along with business, product and identity fields. Its catch only prints, so a failure
      * returns a partial body instead of throwing. For example, a null business throws at the
      * accountTitle line before any key is added, and the method returns "{}".
      */
     public static String getBodyForSavePrivateCorporateCASA(PrivateLimited privateLimited, Product product, String initialDeposit, AccountOperationInstruction accountOperationInstruction) {
          gson = new GsonBuilder().disableHtmlEscaping().create();
          JsonObject bodyObject = new JsonObject();
          try {
              // The signatory list supplies only the photo-ID array; a null list simply gives an
              // empty array, since nothing else in this body indexes into it.
              final ArrayList<Signatory> partnershipList = privateLimited.getSignatories();
               ArrayList<PhotoIDInfo> photoIDInfos = new ArrayList<>();

               if (partnershipList != null) {
                    for (int i = 0; i < partnershipList.size(); i++) {
                         PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                         photoIDInfo.setPhotoId(partnershipList.get(i).getPhotoID());
                         photoIDInfo.setPhotoIdType(partnershipList.get(i).getPhotoIDType());
                         photoIDInfos.add(photoIDInfo);
                    }
               }

               JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();


               // The title comes from the business name, and the business must also carry the
               // draft oids, mobile number and legal-ID record read below.
               bodyObject.addProperty("accountTitle", privateLimited.getBusiness().getBusinessKYCInformation().getBusinessName());
               bodyObject.addProperty("draftBusinessOid", privateLimited.getBusiness().getDraftBusinessOid());
               bodyObject.addProperty("draftCustomerOid", privateLimited.getBusiness().getDraftCustomerOid());
               bodyObject.addProperty("productOid", product.getProductId());
               // The mobile number is the business's own, not a signatory's, unlike the
               // partnership bodies that take it from the first proprietor.
               bodyObject.addProperty("mobileNo", privateLimited.getBusiness().getMobileNumber());
               bodyObject.addProperty("productName", product.getProductName());
               bodyObject.addProperty("productType", product.getProductType());
               bodyObject.addProperty("initialDeposit", initialDeposit);
               bodyObject.addProperty("legalIdType", privateLimited.getBusiness().getLegalIDInformation().getLegalIDType());
               bodyObject.add("personPhotoIds", photoIDInfoJSONArray);
               bodyObject.addProperty("legalId", privateLimited.getBusiness().getLegalIDInformation().getLegalIDNumber());
               // The instruction object is serialized and embedded as a string value, as in the
               // proprietorship bodies. A null instruction becomes the text "null".
               bodyObject.addProperty("accountOperationInstruction",gson.toJson(accountOperationInstruction));
               bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
               bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
               bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
               bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
               bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
               bodyObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName());
               bodyObject.addProperty("loginId", StaticData.loginId);
               bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
               bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
               bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          }catch (Exception ex){
               // The stack trace is printed and building stops. The keys added before the failure
               // are still serialized and returned below.
               ex.printStackTrace();
          }
          return AppUtils.replaceStrings(bodyObject.toString());
     }
     /**
      * Header for the public limited CASA save. It has the same fields as the private limited
      * header, with the public path, and also overwrites the request id in RequestIDHandler.
      */
     public static String getHeaderForSavePublicCorporateCASA(Context mContext) {
          JsonObject headerObject = new JsonObject();
          final String requestID = AppUtils.GetUniqueRequestId(mContext);
          RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
          headerObject.addProperty("requestId", requestID);
          headerObject.addProperty("requestClient", requestClientForSendOTP.toString());
          headerObject.addProperty("requestType", "account/profile/v1/save-public-casa-account-detail");
          headerObject.addProperty("requestSource", requestSourceForSendOTP.toString());
          headerObject.addProperty("requestSourceService", "save-public-casa-account-detail");
          headerObject.addProperty("requestVersion", requestVersionForSendOTP.toString());

          headerObject.addProperty("requestTime", Instant.now().toString());
          headerObject.addProperty("requestTimeoutInSeconds", requestTimeoutInSecondsForSendOTP.toString());
          headerObject.addProperty("requestRetryCount", requestRetryCountForSendOTP.toString());

          headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
          headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

          return AppUtils.replaceStrings(headerObject.toString());
     }

     /**
      * The meta sends the caller's promoCode with a fixed menuId for the public limited legal-ID
      * search screen.
      */
     public static String getMetaForSavePublicCorporateCASA(String promoCode) {
          JsonObject metaObject = new JsonObject();
          metaObject.addProperty("promoCode", promoCode);
          metaObject.addProperty("menuId", "PublicLimitedBusinessSearchByLegalIDActivity");
          return AppUtils.replaceStrings(metaObject.toString());
     }

     /**
      * Body for the public limited CASA save. It builds the same keys in the same order as the
      * private limited body, from a PublicLimited and its signatories. The parameter is named
      * privateLimited but holds the public limited record.
      */
     public static String getBodyForSavePublicCorporateCASA(PublicLimited privateLimited, Product product, String initialDeposit, AccountOperationInstruction accountOperationInstruction) {
          gson = new GsonBuilder().disableHtmlEscaping().create();
          JsonObject bodyObject = new JsonObject();
          try {
               // A null signatory list gives an empty personPhotoIds array, and the rest of the
               // body is built as usual.
               final ArrayList<Signatory> signatoryArrayList = privateLimited.getSignatories();
               ArrayList<PhotoIDInfo> photoIDInfos = new ArrayList<>();

               if (signatoryArrayList != null) {
                    for (int i = 0; i < signatoryArrayList.size(); i++) {
                         PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                         photoIDInfo.setPhotoId(signatoryArrayList.get(i).getPhotoID());
                         photoIDInfo.setPhotoIdType(signatoryArrayList.get(i).getPhotoIDType());
                         photoIDInfos.add(photoIDInfo);
                    }
               }

               JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();


               bodyObject.addProperty("accountTitle", privateLimited.getBusiness().getBusinessKYCInformation().getBusinessName());
               bodyObject.addProperty("draftBusinessOid", privateLimited.getBusiness().getDraftBusinessOid());
               bodyObject.addProperty("draftCustomerOid", privateLimited.getBusiness().getDraftCustomerOid());
               bodyObject.addProperty("productOid", product.getProductId());
               // As in the private limited body, mobileNo is the business's number rather than a
               // signatory's.
               bodyObject.addProperty("mobileNo", privateLimited.getBusiness().getMobileNumber());
               bodyObject.addProperty("productName", product.getProductName());
               bodyObject.addProperty("productType", product.getProductType());
               bodyObject.addProperty("initialDeposit", initialDeposit);
               bodyObject.addProperty("legalIdType", privateLimited.getBusiness().getLegalIDInformation().getLegalIDType());
               bodyObject.add("personPhotoIds", photoIDInfoJSONArray);
               bodyObject.addProperty("legalId", privateLimited.getBusiness().getLegalIDInformation().getLegalIDNumber());
               bodyObject.addProperty("accountOperationInstruction",gson.toJson(accountOperationInstruction));
               bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
               bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
               bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
               bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
               bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
               bodyObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName());
               bodyObject.addProperty("loginId", StaticData.loginId);
               bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
               bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
               bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
          }catch (Exception ex){
               // Failures are printed and swallowed, so the caller gets the partial body built up
               // to the failing line.
               ex.printStackTrace();
          }
          // The result is passed through replaceStrings even when it is partial, so a failed build
          // returns the same kind of string as a successful one.
          return AppUtils.replaceStrings(bodyObject.toString());
     }




}
