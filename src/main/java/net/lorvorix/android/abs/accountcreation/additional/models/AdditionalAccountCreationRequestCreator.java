/*
 * Builds the JSON header, meta and body strings for several teller-app requests: customer lookup
 * by photo ID, saving an additional CASA account (v1 or v2), saving a "save-personal-rd-account"
 * request, QR card search, and listing persons by bank account number. Each request has its own
 * header, meta and body method, and the caller sends the three strings together. Every body reads
 * the shared StaticData.loginId, and the save headers write the static
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID. The lookup and save bodies take role info
 * from the caller, while the QR and person-list bodies load it from DAOs. Save bodies need the
 * GetCustomerByPhotoIDResult from an earlier lookup.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Has no fields, so each static call builds a fresh JsonObject and calls share state only through
 * StaticData and RequestIDHandler.
 */
public class AdditionalAccountCreationRequestCreator {
    /**
     * If any step inside the try throws, for example GetUniqueRequestId, the stack trace is
     * printed and the header built so far is still returned. A failure on the first property
     * therefore yields the replaced form of "{}". Unlike the save headers, this one does not
     * record its request ID in RequestIDHandler.
     */
    public static String getHeaderForGetCustomerByPhotoID(Context context) {
        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "customer/profile/v1/get-by-photoid");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-by-photoid");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant prints ISO-8601 text in UTC, taken when the header is built and not
            // when it is sent, so a header held back before sending carries an older time.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String headerString = header.toString();
        // The serialized header goes through AppUtils.replaceStrings before it is returned, as
        // does each header and body in this class.
        return AppUtils.replaceStrings(headerString);
    }

    /**
     * The lookup sends no meta fields, and an empty Gson JsonObject serializes as "{}". Unlike the
     * QR card and person-list meta, this string is returned without the replaceStrings step.
     */
    public static String getMetaForGetCustomerByPhotoID() {
        JsonObject meta = new JsonObject();
        return meta.toString();
    }

    /**
     * No try surrounds this body, so a null response or a null getBody() throws
     * NullPointerException to the caller instead of returning a partial body. getBody() is called
     * again for each field. A null String value is stored by addProperty as JSON null rather than
     * left out.
     */
    public static String getBodyForGetCustomerByPhotoID(String photoIDNumber, String photoIDType,
                                                        String roleId, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
        JsonObject body = new JsonObject();
        body.addProperty("photoIdType", photoIDType);
        body.addProperty("photoId", photoIDNumber);
        // StaticData.loginId is read at call time, so it must already hold the current login ID;
        // otherwise whatever it holds, including null, is sent.
        body.addProperty("loginId", StaticData.loginId);
        body.addProperty("roleId", roleId);
        body.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
        body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * The new request ID is written to the static
     * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID before any property is added. A failure
     * later in the try still leaves it recorded. Each save header overwrites the previous value,
     * so readers of that field see only the ID of the most recently built save header.
     */
    public static String getHeaderForSaveAdditionalCASAAccount(Context context) {
        JsonObject headerObject = new JsonObject();
        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            headerObject.addProperty("requestId", requestID);
            headerObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerObject.addProperty("requestType", "account/additional-profile/v1/save-personal-casa-account");
            headerObject.addProperty("requestSource", "teller-app");
            headerObject.addProperty("requestSourceService", "save-personal-casa-account");
            headerObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerObject.addProperty("requestTime", Instant.now().toString());
            headerObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount come from the previous request held by RequestIDHandler, so
            // this header follows on from whatever request was last handled there. If either
            // getter throws, the remaining fields are missing, but the fields added earlier stay
            // in the returned header.
            headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String headerString = headerObject.toString();
        return AppUtils.replaceStrings(headerString);
    }

    /**
     * Identical to getHeaderForSaveAdditionalCASAAccount except that requestType names the v2
     * path. Both write the same stored request ID, so building one after the other keeps only the
     * second ID.
     */
    public static String getHeaderForSaveAdditionalCASAAccountV2(Context context) {
        JsonObject headerObject = new JsonObject();
        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            headerObject.addProperty("requestId", requestID);
            headerObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerObject.addProperty("requestType", "account/additional-profile/v2/save-personal-casa-account");
            headerObject.addProperty("requestSource", "teller-app");
            headerObject.addProperty("requestSourceService", "save-personal-casa-account");
            headerObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerObject.addProperty("requestTime", Instant.now().toString());
            headerObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            headerObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            headerObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String headerString = headerObject.toString();
        return AppUtils.replaceStrings(headerString);
    }

    /**
     * A null promoCode becomes JSON null. menuId is the fixed string that getMetaForSaveABSAccount
     * also sends. The result skips replaceStrings.
     */
    public static String getMetaForSaveAdditionalCASAAccount(String promoCode) {
        JsonObject metaObject = new JsonObject();
        metaObject.addProperty("promoCode", promoCode);
        metaObject.addProperty("menuId", "AdditionalAccountSearchByPhotoIDActivity");
        return metaObject.toString();
    }

    /**
     * Merges the earlier photo-ID lookup result, the chosen product, the entered amount and the
     * role info into one body. With no catch, a null result, product or response, or a null body
     * inside them, throws NullPointerException to the caller. initialDeposit is sent as the given
     * text without parsing or range checks.
     */
    public static String getBodyForSaveAdditionalCASAAccount(String roleId,
                                                             AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                             AccountOperationInstruction accountOperationInstruction,
                                                             Product casaProduct,
                                                             String initialDeposit,
                                                             String accountTitle,
                                                             GetCustomerByPhotoIDResult getCustomerByPhotoIDResult) {
        JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("loginId", StaticData.loginId);
        bodyObject.addProperty("roleId", roleId);
        // A blank title falls back to the looked-up customer name. null, "" and "   " all qualify,
        // because "   ".trim() has length 0. A title of " Savings " is not blank and is sent with
        // its spaces, since only the test trims it.
        bodyObject.addProperty("accountTitle", accountTitle == null || accountTitle.trim().length() <= 0 ? getCustomerByPhotoIDResult.getBody().getCustomerName() : accountTitle);
        bodyObject.addProperty("productOid", casaProduct.getProductId());
        bodyObject.addProperty("productName", casaProduct.getProductName());
        bodyObject.addProperty("productType", casaProduct.getProductType());
        bodyObject.addProperty("initialDeposit", initialDeposit);
        bodyObject.addProperty("photoIdType", getCustomerByPhotoIDResult.getBody().getPhotoIdType());
        bodyObject.addProperty("photoId", getCustomerByPhotoIDResult.getBody().getPhotoId());
        bodyObject.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
        bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        bodyObject.addProperty("accountOperationInstruction",
                new GsonBuilder().disableHtmlEscaping().create().toJson(accountOperationInstruction));
        bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        bodyObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        bodyObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        bodyObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        bodyObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        // userName is the agent staff name from the role info, not the login ID sent above.
        bodyObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());

        return AppUtils.replaceStrings(bodyObject.toString());
    }

    /**
     * Records the request ID in RequestIDHandler like the CASA save headers do, but adds no
     * traceId or hopCount fields. requestType names the v2 save-personal-rd-account path.
     */
    public static String getHeaderForSaveABSAccount(Context context) {

        JsonObject headerObject = new JsonObject();
        try {

            String requestID = AppUtils.GetUniqueRequestId(context);

            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            headerObject.addProperty("requestId", requestID);
            headerObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerObject.addProperty("requestType", "account/additional-profile/v2/save-personal-rd-account");
            headerObject.addProperty("requestSource", "teller-app");
            headerObject.addProperty("requestSourceService", "save-personal-rd-account");
            headerObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerObject.addProperty("requestTime", Instant.now().toString());
            headerObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        String headerString = headerObject.toString();

        return AppUtils.replaceStrings(headerString);
    }

    /**
     * Produces the same content as getMetaForSaveAdditionalCASAAccount, including the same fixed
     * menuId, and also skips replaceStrings.
     */
    public static String getMetaForSaveABSAccount(String promoCode) {
        JsonObject metaObject = new JsonObject();
        metaObject.addProperty("promoCode", promoCode);
        metaObject.addProperty("menuId", "AdditionalAccountSearchByPhotoIDActivity");
        return metaObject.toString();
    }

    /**
     * The parameter order differs from the CASA body: initialDeposit comes second and the role
     * info and instruction come last. Positional calls with several String arguments must match
     * this signature exactly, since swapped amounts would still compile. The amounts and the term
     * are sent as given text. This body carries no bankOid field.
     */
    public static String getBodyForSaveABSAccount(String roleId,
                                                  String initialDeposit,
                                                  GetCustomerByPhotoIDResult getCustomerByPhotoIDResult,
                                                  Product retirementProduct,
                                                  String oneTimeDeposit,
                                                  String schemeTerm,
                                                  String monthlyInstallment,
                                                  AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                  AccountOperationInstruction accountOperationInstruction) {
        JsonObject body = new JsonObject();
        body.addProperty("loginId", StaticData.loginId);
        body.addProperty("roleId", roleId);
        // The caller cannot override the account title. It is always the looked-up name,
        // upper-cased with the default locale, so "abc def" is sent as "ABC DEF". A null name
        // throws NullPointerException.
        body.addProperty("accountTitle", getCustomerByPhotoIDResult.getBody().getCustomerName().toUpperCase());
        body.addProperty("productOid", retirementProduct.getProductId());
        body.addProperty("productName", retirementProduct.getProductName());
        body.addProperty("productType", retirementProduct.getProductType());
        body.addProperty("oneTimeDeposit", oneTimeDeposit);
        body.addProperty("schemeTerm", schemeTerm);
        body.addProperty("monthlyInstallment", monthlyInstallment);
        body.addProperty("photoIdType", getCustomerByPhotoIDResult.getBody().getPhotoIdType());
        body.addProperty("photoId", getCustomerByPhotoIDResult.getBody().getPhotoId());
        body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        // This is serialized the same way as in the CASA body, so the instruction arrives as
        // escaped JSON text, and a null instruction arrives as "null".
        body.addProperty("accountOperationInstruction",
                new GsonBuilder().disableHtmlEscaping().create().toJson(accountOperationInstruction));
        body.addProperty("initialDeposit", initialDeposit);
        body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());

        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Builds the same envelope as the lookup header for the QR card search, without recording the
     * request ID and without trace fields.
     */
    public static String getHeaderForQRCardContext(Context context) {
        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "search-by-qrcard");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String headerString = header.toString();
        return AppUtils.replaceStrings(headerString);
    }

    /**
     * The empty meta "{}" passes through replaceStrings here, unlike the lookup meta.
     */
    public static String getMetaForQRCardContext() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Loads the role info and role ID itself instead of taking them as parameters. The whole build
     * sits in the try, so a failure prints a trace and returns a partial body. If the DAO read
     * throws, nothing has been added yet and the replaced "{}" is returned. If the response body
     * is null, the NullPointerException comes when branchOid is added, leaving only searchBy,
     * searchValue, loginId and roleId.
     */
    public static String getBodyForQRCardContext(String searchValue) {
        JsonObject body = new JsonObject();

        try {
            // New DAO instances are created and read on every call, so the values reflect whatever
            // the DAOs return at that moment.
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            // searchBy is fixed to "QrCard", and searchValue is sent exactly as the caller passes
            // it.
            body.addProperty("searchBy", "QrCard");
            body.addProperty("searchValue", searchValue);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * requestSourceService is "terminal" here, whereas the other headers repeat the endpoint name.
     * Like the QR header, it records no request ID in RequestIDHandler.
     */
    public static String getHeaderForGetPhotoIdList(Context context) {

        JsonObject header = new JsonObject();

        try {

            String requestId = AppUtils.GetUniqueRequestId(context);
            header.addProperty("requestId", requestId);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "account/enquiry/v1/get-person-list-by-bank-account-number");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "terminal");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        String headerString = header.toString();

        return AppUtils.replaceStrings(headerString);
    }

    /**
     * The empty meta is returned as "{}" after replaceStrings.
     */
    public static String getMetaForGetPhotoIdList() {

        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Follows the same pattern as getBodyForQRCardContext: role info comes from the DAOs inside a
     * try. A failure in either DAO read returns the replaced "{}" without bankAccountNo. A null
     * response body returns only bankAccountNo, loginId and roleId. accountNumber is sent as
     * given.
     */
    public static String getBodyForGetPhotoIdList(String accountNumber) {
        JsonObject body = new JsonObject();
        try {
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            body.addProperty("bankAccountNo", accountNumber);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }
}
