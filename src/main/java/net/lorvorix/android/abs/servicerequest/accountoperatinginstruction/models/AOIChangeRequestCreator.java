/*
 * Builds the JSON strings for the teller app's service calls: account operation instruction (AOI)
 * enquiry and change, QR card search, business and person searches, and the proprietorship and
 * partnership save steps. Each call gets three static builders, one each for the request header,
 * meta and body, and every builder returns JSON text rather than an object. The header builders
 * stamp a request ID and the current time. Some also record that ID in RequestIDHandler and copy
 * the trace and hop values from the previous request. The body builders merge caller data with
 * session values: StaticData.loginId, the role ID from the role-info request DAO, and the branch,
 * agent, terminal and device IDs from the role-info response DAO.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessKYCInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.PhotoCaptureInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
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

/**
 * Stateless apart from the shared Gson field and the static fields it writes in RequestIDHandler;
 * every method is static and builds a fresh JSON object on each call.
 */
public class AOIChangeRequestCreator {

    /**
     * Shared serializer for nested objects that are embedded as JSON text. disableHtmlEscaping
     * keeps characters such as <, >, = and & literal instead of turning them into unicode escapes.
     * Two body builders overwrite it with a serializer of the same configuration, so its behaviour
     * stays the same after either call.
     */
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();


    /**
     * Header for the get-context-by-bank-account call. It uses the AuthorizationRequestField
     * client, version, timeout and retry values with a fixed teller-app source, and it leaves
     * RequestIDHandler untouched.
     */
    public static String getHeaderForAOIEnquiryContext(Context context){
        JsonObject headerObject = new JsonObject();
        try {
            // A fresh request ID is taken on every call, so two headers built for the same enquiry
            // carry different IDs.
            headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            headerObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerObject.addProperty("requestType", "account/profile/v1/get-context-by-bank-account");
            headerObject.addProperty("requestSource", "teller-app");
            headerObject.addProperty("requestSourceService", "get-context-by-bank-account");
            headerObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives ISO-8601 text in UTC, taken at the moment the header
            // is built rather than when it is sent.
            headerObject.addProperty("requestTime", Instant.now().toString());
            headerObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            // Any failure is only logged, so the header returned holds only the properties added
            // before the failing step.
            e.printStackTrace();
        }
        // Every builder with this return passes its JSON text through AppUtils.replaceStrings
        // before handing it back.
        return AppUtils.replaceStrings(headerObject.toString());
    }

    /**
     * The context enquiry sends an empty meta object, serialized as {} before the replaceStrings
     * pass.
     */
    public static String getMetaForAOIEnquiryContext(){
        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());
    }



    /**
     * Body for the context enquiry, keyed by the bank account number. It pairs that number with
     * the session's role and the location IDs from the role-info response.
     */
    public static String getBodyHeaderForAOIEnquiryContext(String accountNumber){
        JsonObject bodyHeaderObject = new JsonObject();
        // Both DAO reads sit outside the try, so a failure here propagates to the caller instead
        // of being logged and absorbed.
        AmpereEnquiryGetInfoByRoleIdResponse dao = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        // The role ID comes from the stored role-info request body, while every other session ID
        // comes from the response body.
        String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
        // A null response body makes the first getBody() call throw. The catch then returns an
        // object holding only roleId and bankAccountNo.
        try {
            bodyHeaderObject.addProperty("roleId", roleID);
            bodyHeaderObject.addProperty("bankAccountNo", accountNumber);
            bodyHeaderObject.addProperty("branchOid", dao.getBody().getBranchOid());
            bodyHeaderObject.addProperty("agentOid", dao.getBody().getAgentOid());
            bodyHeaderObject.addProperty("servicePointOid", dao.getBody().getServicePointOid());
            bodyHeaderObject.addProperty("serviceTerminalOid", dao.getBody().getServiceTerminalOid());
            bodyHeaderObject.addProperty("clientDeviceIdentifierId", dao.getBody().getClientDeviceIdentifierId());
            bodyHeaderObject.addProperty("fingerprintIdentifierId", dao.getBody().getFingerprintIdentifierId());
            bodyHeaderObject.addProperty("agentStaffOid", dao.getBody().getAgentStaffOid());
            // loginId comes from the static StaticData session field rather than from the DAO, and
            // that holds for every body in this class.
            bodyHeaderObject.addProperty("loginId", StaticData.loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(bodyHeaderObject.toString());
    }

    /**
     * General header for AOI enquiry calls. The caller supplies the request type and source
     * service, and this method continues the previous request's trace.
     */
    public static String getHeaderForAOIEnquiryRequest(Context context, String requestType, String sourceService) {
        JsonObject jsonObject = new JsonObject();
        try {
            String requestId = AppUtils.GetUniqueRequestId(context);
            // Records the new ID in the shared static field. A later header builder that does the
            // same overwrites it, so whoever reads the ID must do so before another such header is
            // built.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
            jsonObject.addProperty("requestId", requestId);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", requestType);
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", sourceService);
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount are read from RequestIDHandler's record of the previous
            // request, which links this call into the same trace chain.
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Unlike the other meta builders, this meta carries four keys, all set to the empty string.
     */
    public static String getMetaForAOIEnquiry() {
        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("latitude", "");
            jsonObject.addProperty("longitude", "");
            jsonObject.addProperty("msisdn", "");
            jsonObject.addProperty("processingTimeInApp", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Body for the AOI enquiry. The caller passes in the role-info response and role ID instead of
     * having them read from the DAOs, so stale or partial values come straight from the caller.
     */
    public static String getBodyForAOIEnquiry(String aoi, String accountNumber, AmpereEnquiryGetInfoByRoleIdResponse MainObject,  String roleid) {
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        try {
            // A null MainObject or a null body in it throws at the first getBody() call. The catch
            // leaves only loginId and roleId in the result.
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId",roleid);
            jsonObject.addProperty("branchOid", MainObject.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", MainObject.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", MainObject.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", MainObject.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", MainObject.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", MainObject.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("agentStaffOid", MainObject.getBody().getAgentStaffOid());
            // The instruction is sent as a plain string property, exactly as given, with no
            // parsing or unwrapping.
            jsonObject.addProperty("accountOperationInstruction", aoi);
            // userName takes the agent staff name, which is the same source the QR card and
            // partnership bodies use.
            jsonObject.addProperty("userName", MainObject.getBody().getAgentStaffName());
            jsonObject.addProperty("bankAccountNo", accountNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Header for the QR card search. Its fields match the context enquiry header apart from the
     * request type and source service.
     */
    public static String getHeaderForQRCardContext(Context context) {
        JsonObject headerObject = new JsonObject();
        try {
            headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            headerObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // The request type here is a fixed path, while the general enquiry header takes its
            // type from the caller.
            headerObject.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
            headerObject.addProperty("requestSource", "teller-app");
            headerObject.addProperty("requestSourceService", "search-by-qrcard");
            headerObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerObject.addProperty("requestTime", Instant.now().toString());
            headerObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(headerObject.toString());


    }


    /**
     * The QR card search sends an empty meta object.
     */
    public static String getMetaForQRCardContext() {
        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());
    }


    /**
     * Body for the QR card search. The parameter named accountNumber is sent as the search value,
     * paired with the fixed search kind QrCard.
     */
    public static String getBodyHeaderForQRCardContext(String accountNumber) {
        JsonObject bodyHeaderObject = new JsonObject();
        // Unlike the context body builder, the DAO reads sit inside the try here, so their failure
        // yields a partial object rather than an exception.
        try {
            AmpereEnquiryGetInfoByRoleIdResponse dao = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            // searchBy and searchValue are added first, so even when a DAO read fails the partial
            // object still holds the search criteria.
            bodyHeaderObject.addProperty("searchBy", "QrCard");
            bodyHeaderObject.addProperty("searchValue", accountNumber);
            bodyHeaderObject.addProperty("loginId", StaticData.loginId);
            bodyHeaderObject.addProperty("roleId", roleID);
            bodyHeaderObject.addProperty("branchOid", dao.getBody().getBranchOid());
            bodyHeaderObject.addProperty("agentOid", dao.getBody().getAgentOid());
            bodyHeaderObject.addProperty("servicePointOid", dao.getBody().getServicePointOid());
            bodyHeaderObject.addProperty("serviceTerminalOid", dao.getBody().getServiceTerminalOid());
            bodyHeaderObject.addProperty("clientDeviceIdentifierId", dao.getBody().getClientDeviceIdentifierId());
            bodyHeaderObject.addProperty("fingerprintIdentifierId", dao.getBody().getFingerprintIdentifierId());
            bodyHeaderObject.addProperty("agentStaffOid", dao.getBody().getAgentStaffOid());
            // userName is the agent staff name from the role-info response body.
            bodyHeaderObject.addProperty("userName", dao.getBody().getAgentStaffName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(bodyHeaderObject.toString());

    }

    /**
     * Header for the business search by legal ID. It takes its client, source, version, timeout
     * and retry values from the ...ForSearchByPhotoID fields of
     * CustomerCreationRequestModelFields.
     */
    public static String getHeaderForSearchByLegalID(Context context) {
        JsonObject headerObject =new JsonObject();
        headerObject.addProperty("requestId",AppUtils.GetUniqueRequestId(context));
        // There is no try in this builder, so an exception from any field read reaches the caller.
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        headerObject.addProperty("requestType","business/enquiry/v1/search-by-legalid");
        headerObject.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        headerObject.addProperty("requestSourceService","search-by-legalid");
        headerObject.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        headerObject.addProperty("requestTime",  Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds",   CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        headerObject.addProperty("requestRetryCount",  CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        // No trace or hop values are set and RequestIDHandler is not updated, so this call neither
        // continues nor starts a trace chain recorded here.
        return AppUtils.replaceStrings(headerObject.toString());

    }

    /**
     * The legal ID search sends an empty meta object.
     */
    public static String getMetaForSearchByLegalID() {

        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());

    }

    /**
     * Body for the business search by legal ID. It copies the four legal ID fields from the
     * request and then adds the session IDs.
     */
    public static String getBodyForSearchByLegalID(SearchByLegalIDRequest searchByLegalIDRequest) {
        JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("legalIdType", searchByLegalIDRequest.getLegalIDType());
        bodyObject.addProperty("legalId", searchByLegalIDRequest.getLegalIDNumber());
        bodyObject.addProperty("legalIdIssuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
        bodyObject.addProperty("legalIdIssuanceAuthority", searchByLegalIDRequest.getLegalIDIssuanceAuthority());
        // Every session field makes its own DAO and re-reads the response object, so each property
        // is fetched separately rather than from one snapshot.
        bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        bodyObject.addProperty("loginId", StaticData.loginId);
        // The role ID is the only field here taken from the request DAO.
        bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
        bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        return AppUtils.replaceStrings(bodyObject.toString());

    }

    /**
     * Header for the proprietor search by photo ID on the person enquiry service. It uses the same
     * ...ForSearchByPhotoID settings as the legal ID header.
     */
    public static String getHeaderForProprietorSearchByPhotoID(Context context) {
        JsonObject headerObject =new JsonObject();
        headerObject.addProperty("requestId",AppUtils.GetUniqueRequestId(context));
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        // Only the request type and source service set this header apart from the other
        // ...ForSearchByPhotoID headers.
        headerObject.addProperty("requestType","person/enquiry/v1/search-by-photoid");
        headerObject.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        headerObject.addProperty("requestSourceService","search-by-photoid");
        headerObject.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        headerObject.addProperty("requestTime",  Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds",   CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        headerObject.addProperty("requestRetryCount",  CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        return AppUtils.replaceStrings(headerObject.toString());

    }

    /**
     * The proprietor photo ID search sends an empty meta object.
     */
    public static String getMetaForProprietorSearchByPhotoID() {

        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());

    }

    /**
     * Body for the proprietor search by photo ID. It carries the photo ID type, number and
     * issuance date, plus the same session fields as the legal ID body, apart from the issuing
     * authority.
     */
    public static String getBodyForProprietorSearchByPhotoID(AOIEditingSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
        JsonObject bodyObject = new JsonObject();
        // A null request object throws here with no catch, so the exception reaches the caller.
        bodyObject.addProperty("photoIdType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
        bodyObject.addProperty("photoId", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        bodyObject.addProperty("photoIdIssuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        bodyObject.addProperty("loginId", StaticData.loginId);
        bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
        return AppUtils.replaceStrings(bodyObject.toString());

    }

    /**
     * Header for saving business KYC details. It uses the ...ForSearchByPhotoID settings with the
     * save-business-detail path.
     */
    public static String getHeaderForSaveBusinessKYCInfo(Context context) {
        JsonObject headerObject =new JsonObject();
        headerObject.addProperty("requestId",AppUtils.GetUniqueRequestId(context));
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        headerObject.addProperty("requestType","business/profile/v1/save-business-detail");
        headerObject.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        headerObject.addProperty("requestSourceService","save-business-detail");
        headerObject.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        headerObject.addProperty("requestTime",  Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds",   CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        headerObject.addProperty("requestRetryCount",  CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        return AppUtils.replaceStrings(headerObject.toString());

    }

    /**
     * The business KYC save sends an empty meta object.
     */
    public static String getMetaForSaveBusinessKYCInfo() {

        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());

    }

    /**
     * Body for saving business KYC details. customerType and businessType come from the caller,
     * while the other business fields come from the KYC object.
     */
    public static String getBodyForSaveBusinessKYCInfo(BusinessKYCInformation businessInfo,String customerType,String businessType) {
        JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("customerType", customerType);
        // The application date is whatever AppUtils.getTodayAsDay returns at build time.
        bodyObject.addProperty("applicationDate", AppUtils.getTodayAsDay());
        // The introducer is always recorded as the agent, never a customer, so both introducer ID
        // fields are sent empty.
        bodyObject.addProperty("isIntroducerAgent", "Yes");
        bodyObject.addProperty("isIntroducerCustomer", "No");
        bodyObject.addProperty("introducerCustomerId", "");
        bodyObject.addProperty("introducerBankAccountNo", "");
        // The legal ID fields are read from the KYC object itself, not from a separate legal ID
        // record as in the CASA and partnership bodies.
        bodyObject.addProperty("legalIdNo", businessInfo.getLegalIDNumber());
        bodyObject.addProperty("legalIdType", businessInfo.getLegalIDType());
        bodyObject.addProperty("legalIdIssuanceDate", businessInfo.getLegalIDIssuanceDate());
        bodyObject.addProperty("legalIdIssuanceAuthority", businessInfo.getLegalIDIssuanceAuthority());
        bodyObject.addProperty("businessType", businessType);
        bodyObject.addProperty("businessName", businessInfo.getBusinessName());
        bodyObject.addProperty("dateOfIncorporation", businessInfo.getDateOfIncorporation());
        bodyObject.addProperty("mobileNo", businessInfo.getPhoneNumber());
        bodyObject.addProperty("email", businessInfo.getE_mail());
        bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        bodyObject.addProperty("loginId", StaticData.loginId);
        bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
        bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        // customerQrCode is the last field added, copied from the KYC object as it stands.
        bodyObject.addProperty("customerQrCode", businessInfo.getCustomerQrCode());
        return AppUtils.replaceStrings(bodyObject.toString());

    }


    /**
     * Header for saving business images, using the ...ForSearchByPhotoID settings.
     */
    public static String getHeaderForSaveBusinessImageInfo(Context context) {
        JsonObject headerObject =new JsonObject();
        headerObject.addProperty("requestId",AppUtils.GetUniqueRequestId(context));
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        headerObject.addProperty("requestType","business/profile/v1/save-business-image");
        headerObject.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        headerObject.addProperty("requestSourceService","save-business-image");
        headerObject.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        headerObject.addProperty("requestTime",  Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds",   CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        headerObject.addProperty("requestRetryCount",  CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        return AppUtils.replaceStrings(headerObject.toString());

    }

    /**
     * The business image save sends an empty meta object.
     */
    public static String getMetaForSaveBusinessImageInfo() {

        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());

    }

    /**
     * Body for saving business images. It links the captured photos to the business through its
     * legal ID type and number.
     */
    public static String getBodyForSSaveBusinessImageInfo(PhotoCaptureInformation photoCaptureInformation, BusinessKYCInformation businessKYCInformation) {
        JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
        bodyObject.addProperty("legalIdNo",businessKYCInformation.getLegalIDNumber());
        // The three image fields are copied as the capture object holds them: the front photo,
        // then the document front and back.
        bodyObject.addProperty("photoContent",photoCaptureInformation.getFrontPhoto());
        bodyObject.addProperty("legalIdContentFront",photoCaptureInformation.getDocumentFrontPhoto());
        bodyObject.addProperty("legalIdContentBack",photoCaptureInformation.getDocumentBackPhoto());
        bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
        bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        bodyObject.addProperty("loginId", StaticData.loginId);
        bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());


        return AppUtils.replaceStrings(bodyObject.toString());

    }

    /**
     * Header for saving proprietor fingerprint data. It uses the ...ForSendOTP settings and
     * continues the previous request's trace.
     */
    public static String getHeaderForSaveProprietorFP(Context context) {
        JsonObject headerObject = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        // Records this request's ID as the one RequestIDHandler will hand out for a later lookup
        // by request ID.
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        headerObject.addProperty("requestId", requestID);
        // This group of headers uses the ...ForSendOTP values of
        // CustomerCreationRequestModelFields, not the ...ForSearchByPhotoID ones.
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        headerObject.addProperty("requestType", "person/profile/v1/save-fp-data");
        headerObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        headerObject.addProperty("requestSourceService", "save-fp-data");
        headerObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        headerObject.addProperty("requestTime", Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        headerObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        // The trace values are read after the new ID is stored, so they come from whatever
        // RequestIDHandler held as the previous request.
        headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        return AppUtils.replaceStrings(headerObject.toString());
    }

    /**
     * The fingerprint save sends an empty meta object.
     */
    public static String getMetaForSaveProprietorFP() {
        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());
    }

    /**
     * Body for saving a proprietor's fingerprints. The photo ID pair identifies the person, and
     * the role-info response and role ID come from the caller.
     */
    public static String getBodyForSaveProprietorFP(Proprietor personalCustomerSearchByPhotoIDRequest, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoResponse, String roleID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("photoIdType", personalCustomerSearchByPhotoIDRequest.getPhotoIDType());
        jsonObject.addProperty("photoId", personalCustomerSearchByPhotoIDRequest.getPhotoID());
        jsonObject.addProperty("branchOid", ampereEnquiryGetInfoResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereEnquiryGetInfoResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoResponse.getBody().getServicePointOid());
        jsonObject.addProperty("loginId", StaticData.loginId);
        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoResponse.getBody().getFingerprintIdentifierId());
        // The fingerprint data is serialized to JSON text and stored as a string value. For
        // example, if the data serializes to {"a":1}, the body holds "fingerprint":"{\"a\":1}" and
        // the receiver must parse the string a second time.
        jsonObject.addProperty("fingerprint", new GsonBuilder().disableHtmlEscaping().create().toJson(personalCustomerSearchByPhotoIDRequest.getFingerprint()));
        return AppUtils.replaceStrings(jsonObject.toString());
    }



    /**
     * Header for saving proprietor KYC details, using the ...ForSearchByPhotoID settings with the
     * save-person-detail path.
     */
    public static String getHeaderForSaveProprietorKYC(Context context) {
        JsonObject headerObject =new JsonObject();
        headerObject.addProperty("requestId",AppUtils.GetUniqueRequestId(context));
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        headerObject.addProperty("requestType","person/profile/v1/save-person-detail");
        headerObject.addProperty("requestSource",CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        headerObject.addProperty("requestSourceService","save-person-detail");
        headerObject.addProperty("requestVersion",CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        headerObject.addProperty("requestTime",  Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds",   CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        headerObject.addProperty("requestRetryCount",  CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        return AppUtils.replaceStrings(headerObject.toString());

    }

    /**
     * The proprietor KYC save sends an empty meta object.
     */
    public static String getMetaForSaveProprietorKYC() {

        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());

    }

    /**
     * Body for saving a proprietor's KYC details. It mixes fields of the Proprietor object with
     * the session's verification and introducer values held in StaticData.
     */
    public static String getBodyForSaveProprietorKYC(Proprietor personalCustomerKYCRequest, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoResponse, String roleID, String customerType) {
        JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("title",personalCustomerKYCRequest.getTitle());
        bodyObject.addProperty("customerName", personalCustomerKYCRequest.getName());
        bodyObject.addProperty("customerType", customerType);
        bodyObject.addProperty("gender", personalCustomerKYCRequest.getGender());
        bodyObject.addProperty("dateOfBirth", personalCustomerKYCRequest.getDob());
        bodyObject.addProperty("mobileNo", personalCustomerKYCRequest.getMobileNumber());
        // The mobile-verified flag is read from the static session state, not from the Proprietor
        // object.
        bodyObject.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
        bodyObject.addProperty("photoIdType", personalCustomerKYCRequest.getPhotoIDType());
        bodyObject.addProperty("photoId", personalCustomerKYCRequest.getPhotoID());
        bodyObject.addProperty("photoIdIssuanceDate", personalCustomerKYCRequest.getPhotoIDIssuance());
        // Any introducer text containing the substring Agent counts as an agent. For example,
        // Agent yields Yes here and No for the customer flag, while any other text yields No and
        // Yes. A null introducer throws, and there is no catch here.
        bodyObject.addProperty("isIntroducerAgent", personalCustomerKYCRequest.getIntroducer().contains("Agent")? "Yes": "No");
        // Always the opposite of the agent flag, so exactly one of the two flags is Yes.
        bodyObject.addProperty("isIntroducerCustomer", personalCustomerKYCRequest.getIntroducer().contains("Agent")? "No": "Yes");
        // The introducer account and customer ID come from StaticData whichever introducer kind
        // was chosen.
        bodyObject.addProperty("introducerBankAccountNo", StaticData.intoducerBankAccountNumber);
        bodyObject.addProperty("introducerCustomerId", StaticData.introducerCustomerId);
        bodyObject.addProperty("branchOid", ampereEnquiryGetInfoResponse.getBody().getBranchOid());
        bodyObject.addProperty("agentOid", ampereEnquiryGetInfoResponse.getBody().getAgentOid());
        bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoResponse.getBody().getServicePointOid());
        bodyObject.addProperty("loginId",StaticData.loginId);
        bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoResponse.getBody().getAgentStaffOid());
        bodyObject.addProperty("roleId", roleID);
        bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoResponse.getBody().getServiceTerminalOid());
        bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoResponse.getBody().getClientDeviceIdentifierId());

        return AppUtils.replaceStrings(bodyObject.toString());

    }


    /**
     * Header for saving proprietor images, built like the fingerprint save header with the
     * save-image-data path.
     */
    public static String getHeaderForSaveProprietorImage(Context context) {
        JsonObject headerObject = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        // Overwrites the stored request ID, replacing any ID stored by an earlier header such as
        // the fingerprint save.
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        headerObject.addProperty("requestId", requestID);
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        headerObject.addProperty("requestType", "person/profile/v1/save-image-data");
        headerObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        headerObject.addProperty("requestSourceService", "save-image-data");
        headerObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        headerObject.addProperty("requestTime", Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        headerObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        return AppUtils.replaceStrings(headerObject.toString());
    }

    /**
     * The proprietor image save sends an empty meta object.
     */
    public static String getMetaForSaveProprietorImage() {
        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());
    }

    /**
     * Body for saving a proprietor's images, keyed by the proprietor's photo ID type and number.
     */
    public static String getBodyForSaveProprietorImage(Proprietor personalCustomerPhotoCaptureBody, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoResponse, String roleID) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("photoIdType", personalCustomerPhotoCaptureBody.getPhotoIDType());
        jsonObject.addProperty("photoId", personalCustomerPhotoCaptureBody.getPhotoID());
        // The customer photo and both sides of the photo ID are copied as the Proprietor object
        // holds them.
        jsonObject.addProperty("photoContent", personalCustomerPhotoCaptureBody.getCustomerPhoto());
        jsonObject.addProperty("photoIdContentFront", personalCustomerPhotoCaptureBody.getPhotoIDFront());
        jsonObject.addProperty("photoIdContentBack", personalCustomerPhotoCaptureBody.getPhotoIDBack());
        jsonObject.addProperty("branchOid", ampereEnquiryGetInfoResponse.getBody().getBranchOid());
        jsonObject.addProperty("agentOid", ampereEnquiryGetInfoResponse.getBody().getAgentOid());
        jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoResponse.getBody().getServicePointOid());
        jsonObject.addProperty("loginId",StaticData.loginId);
        jsonObject.addProperty("roleId", roleID);
        jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoResponse.getBody().getAgentStaffOid());
        jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoResponse.getBody().getServiceTerminalOid());
        jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoResponse.getBody().getClientDeviceIdentifierId());
        jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoResponse.getBody().getFingerprintIdentifierId());

        return AppUtils.replaceStrings(jsonObject.toString());
    }



    /**
     * Header for saving a proprietorship current or savings account. It records its request ID and
     * continues the trace like the other save headers.
     */
    public static String getHeaderForSaveCorporateCASA(Context context) {
        JsonObject headerObject = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        headerObject.addProperty("requestId", requestID);
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        // The request type names the proprietorship account save, although the builder is named
        // for corporate accounts.
        headerObject.addProperty("requestType", "account/profile/v1/save-proprietorship-casa-account-detail");
        headerObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        headerObject.addProperty("requestSourceService", "save-proprietorship-casa-account-detail");
        headerObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        headerObject.addProperty("requestTime", Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        headerObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        return AppUtils.replaceStrings(headerObject.toString());


    }

    /**
     * The proprietorship account save sends an empty meta object.
     */
    public static String getMetaForSaveCorporateCASA() {

        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());

    }

    /**
     * Body for saving a proprietorship account. The account title is the business name, the legal
     * ID comes from the business's legal ID record, and the photo ID comes from the proprietor.
     */
    public static String getBodyForSaveCorporateCASA(Proprietorship proprietorship, Product selectedProduct, String initialDeposit, AccountOperationInstruction accountOperationInstruction) {
        // Replaces the shared serializer with one of the same configuration before it is used
        // below.
        gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject bodyObject = new JsonObject();
        // The long getter chain has no null checks and no catch, so a missing business or KYC
        // record throws to the caller.
        bodyObject.addProperty("accountTitle", proprietorship.getBusiness().getBusinessKYCInformation().getBusinessName());
        bodyObject.addProperty("productOid", selectedProduct.getProductId());
        bodyObject.addProperty("productName", selectedProduct.getProductName());
        bodyObject.addProperty("productType", selectedProduct.getProductType());
        bodyObject.addProperty("initialDeposit", initialDeposit);
        bodyObject.addProperty("legalIdType", proprietorship.getBusiness().getLegalIDInformation().getLegalIDType());
        bodyObject.addProperty("legalId", proprietorship.getBusiness().getLegalIDInformation().getLegalIDNumber());
        bodyObject.addProperty("photoId", proprietorship.getProprietor().getPhotoID());
        bodyObject.addProperty("photoIdType", proprietorship.getProprietor().getPhotoIDType());
        // The instruction object is embedded as escaped JSON text inside a string property, not as
        // a nested object.
        bodyObject.addProperty("accountOperationInstruction", gson.toJson(accountOperationInstruction));
        bodyObject.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
        bodyObject.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
        bodyObject.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
        bodyObject.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
        bodyObject.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
        // userName here comes from getUserName, whereas the enquiry, QR card and partnership
        // bodies send the agent staff name.
        bodyObject.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName());
        bodyObject.addProperty("loginId", StaticData.loginId);
        bodyObject.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
        bodyObject.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
        bodyObject.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
        return AppUtils.replaceStrings(bodyObject.toString());
    }


    /**
     * Header for saving a partnership account, with the same ID recording and trace continuation
     * as the proprietorship save header.
     */
    public static String getHeaderForSavePartnershipAccount(Context context){
        JsonObject headerObject = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        headerObject.addProperty("requestId", requestID);
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        headerObject.addProperty("requestType", "account/profile/v1/save-partnership-casa-account-detail");
        headerObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        headerObject.addProperty("requestSourceService", "save-partnership-casa-account-detail");
        headerObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        headerObject.addProperty("requestTime", Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        headerObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        // The header text is returned exactly as JsonObject.toString gives it, without the
        // AppUtils.replaceStrings pass that most builders apply.
        return headerObject.toString();
    }


    /**
     * The partnership account save sends an empty meta object.
     */
    public static String getMetaForSavePartnershipAccount() {
        JsonObject metaObject = new JsonObject();
        return AppUtils.replaceStrings(metaObject.toString());

    }


    /**
     * Body for saving a partnership account. It lists every partner's photo ID, takes product
     * details partly from the product list held in MetaDataProvider, and unwraps the instruction
     * text when it arrives wrapped in JSON.
     */
    public static String getBodyForSavePartnershipAccount(Partnership partnership, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoResponse, String roleID, String accountOperationInstruction) {

        // The shared serializer is rebuilt with the same settings and then used for the photo ID
        // array below.
        gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject jsonObject = new JsonObject();

        try {
            // The partners are held in the partnership's proprietors list, and each one yields one
            // photo ID entry.
            ArrayList<Proprietor> partnershipList = partnership.getProprietors();
            ArrayList<PhotoIDInfo> photoIDInfos = new ArrayList<>();
            // A null list leaves the photo ID array empty rather than throwing at this point.
            if(partnershipList != null) {
                for (int i = 0; i < partnershipList.size(); i++) {
                    PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                    photoIDInfo.setPhotoId(partnershipList.get(i).getPhotoID());
                    photoIDInfo.setPhotoIdType(partnershipList.get(i).getPhotoIDType());
                    photoIDInfos.add(photoIDInfo);
                }
            }


            // Unlike the fingerprint and CASA bodies, this list goes in as a real JSON array,
            // serializing to [] when there are no partners.
            JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();

            jsonObject.addProperty("accountTitle", partnership.getAccountTitle());
            // The mobile number is the first partner's, or empty if that partner has none. A null
            // or empty list makes get(0) throw, and the outer catch then returns a body holding
            // only accountTitle.
            jsonObject.addProperty("mobileNo", partnershipList.get(0).getMobileNumber() != null ? partnershipList.get(0).getMobileNumber() : "");
            jsonObject.addProperty("productOid", partnership.getProduct().getProductId());
            // productType is looked up by product ID in MetaDataProvider.productList, while the
            // product's ID and name are read from the partnership's own product object.
            jsonObject.addProperty("productType", ProductInfoHandler.GetProductFromProductListByProductID(partnership.getProduct().getProductId(), MetaDataProvider.productList).getProductType());
            jsonObject.addProperty("productName", partnership.getProduct().getProductName());
            jsonObject.addProperty("initialDeposit", partnership.getInitialDeposit());
            // add is used here instead of addProperty, so personPhotoIds stays a nested array in
            // the output rather than a string.
            jsonObject.add("personPhotoIds", photoIDInfoJSONArray);
            jsonObject.addProperty("legalIdType", partnership.getBusiness().getLegalIDInformation().getLegalIDType());
            jsonObject.addProperty("legalId", partnership.getBusiness().getLegalIDInformation().getLegalIDNumber());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoResponse.getBody().getServicePointOid());
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId", roleID);
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoResponse.getBody().getFingerprintIdentifierId());
            // userName is the agent staff name from the role-info response passed in by the
            // caller.
            jsonObject.addProperty("userName", ampereEnquiryGetInfoResponse.getBody().getAgentStaffName());
            // The instruction may come wrapped in a JSON object; otherwise the raw string is sent
            try {

               // Parsing fails and falls to the catch when the text is not a JSON object, or when
               // the object lacks an accountOperationInstruction string. For example,
               // {"accountOperationInstruction":"X"} sends X, while plain X is sent unchanged.
               JSONObject aoiJsonObject = new JSONObject(accountOperationInstruction);
               String aoiString = aoiJsonObject.getString("accountOperationInstruction");
               jsonObject.addProperty("accountOperationInstruction", aoiString);

            } catch (JSONException e) {
                // Here the exception marks the expected plain-string path, not an error, so the
                // stack trace is logged on every call that passes an unwrapped instruction.
                e.printStackTrace();
               jsonObject.addProperty("accountOperationInstruction", accountOperationInstruction);
            }

        }catch (Exception ex){
            // Any other failure leaves a partial body, holding whatever properties were added
            // before the error.
            ex.printStackTrace();
        }

        // Even a partial body is returned through replaceStrings, so the caller cannot tell it
        // from a complete one.
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Header for saving a draft instruction change. It records its request ID like the save
     * headers, but it adds no traceId or hopCount.
     */
    public static String getHeaderForAOIChangeRequest(Context context){
        JsonObject headerObject = new JsonObject();
        String requestID = AppUtils.GetUniqueRequestId(context);
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
        headerObject.addProperty("requestId", requestID);
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        headerObject.addProperty("requestType", "account/profile/v1/save-draft-aoi");
        headerObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        headerObject.addProperty("requestSourceService", "save-draft-aoi");
        headerObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        headerObject.addProperty("requestTime", Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        headerObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        // Returned without the AppUtils.replaceStrings pass, like the partnership account header.
        return headerObject.toString();
    }

    /**
     * The change request's meta is an empty object built with org.json rather than Gson, and it
     * skips replaceStrings.
     */
    public static String getMetaForAOIChangeRequest(){
        return  new JSONObject().toString();
    }

    /**
     * Body for the draft instruction change. It copies account identifiers from the earlier
     * context enquiry result and attaches the new instruction as JSON text.
     */
    public static String getBodyForAOIChangeRequest(AOIEnquiryGetContextResult aoiEnquiryGetContextResult, AccountOperationInstruction accountOperationInstruction, String accountTitle) {

        // This body uses org.json, whose put removes the key when the value is null, so null
        // account fields are left out instead of being sent as null.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("loginId", StaticData.loginId);
            // A null body or account response in the context result throws a NullPointerException,
            // which this catch does not handle, so it reaches the caller.
            jsonObject.put("accountOid", aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOid());
            jsonObject.put("oid", aoiEnquiryGetContextResult.getBody().getAccountResponse().getAoiOid());
            jsonObject.put("bankAccountNo", aoiEnquiryGetContextResult.getBody().getAccountResponse().getBankAccountNo());
            jsonObject.put("customerAccountRelation", aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation());
            jsonObject.put("accountTitle", accountTitle);
            // The new instruction is serialized without HTML escaping and sent as a string under
            // aoiJson, separately from the oid taken from the existing instruction.
            jsonObject.put("aoiJson", new GsonBuilder().disableHtmlEscaping().create().toJson(accountOperationInstruction));
        } catch (JSONException e) {
            // JSONException here only comes from put, and it leaves the keys added so far in the
            // object.
            e.printStackTrace();
        }

        // The org.json text passes through the same replaceStrings step as the Gson-built bodies.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

}
