/*
 * Builds the header, meta and body JSON strings for a set of FDR account requests: account search,
 * account context lookup, receipt lookup and acknowledgement, account save, and QR card search.
 * Each request has its own set of static methods, and callers build the header, meta and body
 * separately; every result passes through AppUtils.replaceStrings before it is returned. Headers
 * share nine request fields from AuthorizationRequestField plus a new request id and timestamp,
 * and three of them also write their request id into RequestIDHandler. Most bodies copy the
 * operator's login, role and terminal identifiers from the objects held by the two Ampere enquiry
 * DAOs, next to the caller's search or account values. Failures are printed and the partly built
 * object is returned, except in the save body, which throws.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members. The only shared state touched here is the gson field, set and used
 * inside getBodyForSaveFDRAccountDetails, and the RequestIDHandler request id field written by
 * three of the headers.
 */
public class FDRAccountCreationRequestCreator {

    /**
     * A new instance with HTML escaping disabled is stored here on each
     * getBodyForSaveFDRAccountDetails call, and it is read only there. Until the first such call
     * it is null.
     */
    static Gson gson;


    /**
     * Builds the header for the search-for-account-no request type. A new JsonObject is filled
     * with nine fields. requestTimeoutInSeconds and requestRetryCount are written as strings
     * through toString, not as numbers. If a step throws, the stack trace is printed and the
     * fields added before that step are still returned. Its requestSourceService value is the same
     * as in getHeaderForSearchForFDRAccountNumber; only requestType differs between the two.
     */
    public static String getHeaderForSearchForAccountNumber(Context context) {

        JsonObject header = new JsonObject();

        try {
            // A new request id is taken on every call, so two headers built for the same search
            // carry different ids.
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "fdr-account/profile/v1/search-for-account-no");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "search-for-fdr-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives an ISO-8601 timestamp in UTC, taken when the header is
            // built, not when it is sent.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Has the same nine fields as getHeaderForSearchForAccountNumber, with requestType
     * search-for-fdr-account. Each call takes a new requestId and requestTime.
     */
    public static String getHeaderForSearchForFDRAccountNumber(Context context) {

        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "fdr-account/profile/v1/search-for-fdr-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "search-for-fdr-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Always returns the serialized empty object, {} before replaceStrings. It uses org.json's
     * JSONObject where the other empty meta builders use Gson, but the text is the same.
     */
    public static String getMetaForSearchForAccountNumber() {

        JSONObject meta = new JSONObject();

        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Builds the search body from the caller's searchBy and searchValue pair plus the operator
     * fields. Both DAOs are read first, so if a lookup or a getBody() call on the request model
     * throws, nothing has been added yet and the result is {}. A failure at
     * responseModel.getBody() leaves searchBy, searchValue, loginId and roleId in place, because
     * they are added before it. Gson's addProperty stores a null idType or idValue as a JSON null
     * rather than dropping it.
     */
    public static String getBodyForSearchForAccountNumber(String idType, String idValue) {

        JsonObject body = new JsonObject();

        try {


            // New DAO instances are created on each call. The request model supplies only the role
            // id; every other operator field comes from the response model.
            AmpereEnquiryGetInfoByRoleIDResponseModelDAO responseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            AmpereEnquiryGetInfoByRoleIdResponse responseModel = responseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIDRequestModelDAO requestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            AmpereEnquiryGetInfoByRoleIdRequest requestModel = requestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject();

            String roleId = requestModel.getBody().getRoleId();

            body.addProperty(
                    "searchBy",
                    idType);

            body.addProperty(
                    "searchValue",
                    idValue);

            // StaticData.loginId is read at call time, so the body carries whatever login is set
            // at the moment it is built.
            body.addProperty(
                    "loginId",
                    StaticData.loginId);

            body.addProperty(
                    "roleId",
                    roleId);

            // In this body userName comes right after roleId. The other bodies put it last, after
            // agentStaffOid.
            body.addProperty(
                    "userName",
                    responseModel.getBody().getAgentStaffName());

            body.addProperty(
                    "branchOid",
                    responseModel.getBody().getBranchOid());

            body.addProperty(
                    "agentOid",
                    responseModel.getBody().getAgentOid());

            body.addProperty(
                    "servicePointOid",
                    responseModel.getBody().getServicePointOid());

            body.addProperty(
                    "serviceTerminalOid",
                    responseModel.getBody().getServiceTerminalOid());

            body.addProperty(
                    "clientDeviceIdentifierId",
                    responseModel.getBody().getClientDeviceIdentifierId());

            body.addProperty(
                    "fingerprintIdentifierId",
                    responseModel.getBody().getFingerprintIdentifierId());

            body.addProperty(
                    "agentStaffOid",
                    responseModel.getBody().getAgentStaffOid());


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gson's JsonObject keeps insertion order, so the keys are serialized in the order of the
        // addProperty calls above.
        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Sends only searchBy and searchValue. Both DAO lookups and the roleId read still run first,
     * so an exception in them returns {} even though the two search values do not depend on them.
     */
    public static String getBodyForSearchForAccountNumberDispatch(String idType, String idValue) {

        JsonObject body = new JsonObject();

        try {


            AmpereEnquiryGetInfoByRoleIDResponseModelDAO responseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            AmpereEnquiryGetInfoByRoleIdResponse responseModel = responseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIDRequestModelDAO requestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            AmpereEnquiryGetInfoByRoleIdRequest requestModel = requestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject();

            String roleId = requestModel.getBody().getRoleId();

            body.addProperty(
                    "searchBy",
                    idType);

            body.addProperty(
                    "searchValue",
                    idValue);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Builds the header for get-context-by-account. Its fields are the same as those of
     * getHeaderForGetAccountContextForFDRReceipt, but the two are separate code, so editing one
     * does not change the other.
     */
    public static String getHeaderForGetAccountContext(Context context) {

        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "fdr-account/profile/v1/get-context-by-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-context-by-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Builds the header for get-fdr-receipt-by-account. It is paired with
     * getBodyForGetAccountContextReceipt, which sends only the account number.
     */
    public static String getHeaderForGetAccountContextReceipt(Context context) {

        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "fdr-account/profile/v1/get-fdr-receipt-by-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-fdr-receipt-by-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }


    /**
     * Returns the empty object {} passed through replaceStrings, so the context lookup sends no
     * meta fields.
     */
    public static String getMetaForGetAccountContext() {

        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Builds the body for the account context lookup: the account number under bankAccountNo, then
     * loginId, roleId and eight fields from the response model. The DAO reads run before any
     * property is added, so a failure there gives {}. A failure after bankAccountNo keeps the
     * fields already set.
     */
    public static String getBodyForGetAccountContext(String accountNumbet) {

        JsonObject body = new JsonObject();

        try {


            AmpereEnquiryGetInfoByRoleIDResponseModelDAO responseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            AmpereEnquiryGetInfoByRoleIdResponse responseModel = responseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIDRequestModelDAO requestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            AmpereEnquiryGetInfoByRoleIdRequest requestModel = requestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject();

            String roleId = requestModel.getBody().getRoleId();

            body.addProperty(
                    "bankAccountNo",
                    accountNumbet);

            body.addProperty(
                    "loginId",
                    StaticData.loginId);

            body.addProperty(
                    "roleId",
                    roleId);

            body.addProperty(
                    "branchOid",
                    responseModel.getBody().getBranchOid());

            body.addProperty(
                    "agentOid",
                    responseModel.getBody().getAgentOid());

            body.addProperty(
                    "servicePointOid",
                    responseModel.getBody().getServicePointOid());

            body.addProperty(
                    "serviceTerminalOid",
                    responseModel.getBody().getServiceTerminalOid());

            body.addProperty(
                    "clientDeviceIdentifierId",
                    responseModel.getBody().getClientDeviceIdentifierId());

            body.addProperty(
                    "fingerprintIdentifierId",
                    responseModel.getBody().getFingerprintIdentifierId());

            body.addProperty(
                    "agentStaffOid",
                    responseModel.getBody().getAgentStaffOid());

            body.addProperty(
                    "userName",
                    responseModel.getBody().getAgentStaffName());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Sends only bankAccountNo. The DAO reads and the roleId read before it must succeed; if they
     * throw, the account number is never added and the result is {}.
     */
    public static String getBodyForGetAccountContextReceipt(String accountNumbet) {

        JsonObject body = new JsonObject();

        try {


            AmpereEnquiryGetInfoByRoleIDResponseModelDAO responseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            AmpereEnquiryGetInfoByRoleIdResponse responseModel = responseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIDRequestModelDAO requestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            AmpereEnquiryGetInfoByRoleIdRequest requestModel = requestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject();

            String roleId = requestModel.getBody().getRoleId();

            body.addProperty(
                    "bankAccountNo",
                    accountNumbet);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Produces the same requestType and requestSourceService as getHeaderForGetAccountContext, so
     * both headers describe the same kind of request.
     */
    public static String getHeaderForGetAccountContextForFDRReceipt(Context context) {

        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "fdr-account/profile/v1/get-context-by-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-context-by-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Empty meta, {} before replaceStrings, for the FDR receipt context lookup.
     */
    public static String getMetaForGetAccountContextForFDRReceipt() {

        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Writes the same properties in the same order as getBodyForGetAccountContext. The parameter
     * fills bankAccountNo, and every other value comes from StaticData and the two DAOs.
     */
    public static String getBodyForGetAccountContextForFDRReceipt(String accountNumber) {

        JsonObject body = new JsonObject();

        try {

            AmpereEnquiryGetInfoByRoleIDResponseModelDAO responseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            AmpereEnquiryGetInfoByRoleIdResponse responseModel = responseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIDRequestModelDAO requestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            AmpereEnquiryGetInfoByRoleIdRequest requestModel = requestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject();

            String roleId = requestModel.getBody().getRoleId();

            body.addProperty(
                    "bankAccountNo",
                    accountNumber);

            body.addProperty(
                    "loginId",
                    StaticData.loginId);

            body.addProperty(
                    "roleId",
                    roleId);

            body.addProperty(
                    "branchOid",
                    responseModel.getBody().getBranchOid());

            body.addProperty(
                    "agentOid",
                    responseModel.getBody().getAgentOid());

            body.addProperty(
                    "servicePointOid",
                    responseModel.getBody().getServicePointOid());

            body.addProperty(
                    "serviceTerminalOid",
                    responseModel.getBody().getServiceTerminalOid());

            body.addProperty(
                    "clientDeviceIdentifierId",
                    responseModel.getBody().getClientDeviceIdentifierId());

            body.addProperty(
                    "fingerprintIdentifierId",
                    responseModel.getBody().getFingerprintIdentifierId());

            body.addProperty(
                    "agentStaffOid",
                    responseModel.getBody().getAgentStaffOid());

            body.addProperty(
                    "userName",
                    responseModel.getBody().getAgentStaffName());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Builds the header for fdr-receipt-ack-by-customer. Besides the nine shared fields it adds
     * traceId and hopCount, both read from RequestIDHandler at build time. The new request id is
     * stored in RequestIDHandler before any property is added, so that field changes even if a
     * later step throws.
     */
    public static String getHeaderForFDRReceiptRequest(Context context) {

        JsonObject header = new JsonObject();

        try {
            String requestID =AppUtils.GetUniqueRequestId(context);
            // This static field is overwritten by each of the three headers that set it, so it
            // holds the id of whichever of them was built last.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "fdr-account/profile/v1/fdr-receipt-ack-by-customer");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "fdr-receipt-ack-by-customer");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            // Integer.valueOf makes hopCount a JSON number. The timeout and retry fields are
            // written as strings.
            header.addProperty("hopCount", Integer.valueOf(RequestIDHandler.getHopCountFromPreviousRequest()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Empty meta for the receipt acknowledgement request.
     */
    public static String getMetaForFDRReceiptRequest() {

        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Unlike the other bodies, this one takes the request and response models as parameters
     * instead of reading the DAOs, so the caller decides which operator data is sent. It adds
     * bankOid, cardDeviceIdentifierId and printerDeviceIdentifierId, which no other body here
     * carries, and it has no userName. A null requestModel fails at roleId, leaving only loginId.
     * A null responseModel fails at bankOid, after loginId, roleId and accountOperationInstruction
     * are set.
     */
    public static String getBodyForFDRReceiptRequest(String fdrReceiptNo,
                                                     String accountOperationInstraction,
                                                     String bankAccountNo,
                                                     AmpereEnquiryGetInfoByRoleIdRequest requestModel,
                                                     AmpereEnquiryGetInfoByRoleIdResponse responseModel) {

        JsonObject body = new JsonObject();


        try {
            

            body.addProperty(
                    "loginId",
                    StaticData.loginId);

            body.addProperty(
                    "roleId",
                    requestModel.getBody().getRoleId());

            // The instruction is sent as the caller's string as it is. The save body, by contrast,
            // serializes an AccountOperationInstruction object.
            body.addProperty(
                    "accountOperationInstruction",
                    accountOperationInstraction);

            body.addProperty(
                    "bankOid",
                    responseModel.getBody().getBankOid());

            body.addProperty(
                    "branchOid",
                    responseModel.getBody().getBranchOid());

            body.addProperty(
                    "agentOid",
                    responseModel.getBody().getAgentOid());

            body.addProperty(
                    "servicePointOid",
                    responseModel.getBody().getServicePointOid());

            body.addProperty(
                    "serviceTerminalOid",
                    responseModel.getBody().getServiceTerminalOid());

            body.addProperty(
                    "clientDeviceIdentifierId",
                    responseModel.getBody().getClientDeviceIdentifierId());

            body.addProperty(
                    "fingerprintIdentifierId",
                    responseModel.getBody().getFingerprintIdentifierId());

            body.addProperty(
                    "cardDeviceIdentifierId",
                    responseModel.getBody().getCardDeviceIdentifierId());

            body.addProperty(
                    "printerDeviceIdentifierId",
                    responseModel.getBody().getPrinterDeviceIdentifierId());

            body.addProperty(
                    "agentStaffOid",
                    responseModel.getBody().getAgentStaffOid());

            // fdrReceiptNo and bankAccountNo come last, so a failure in any response model getter
            // above leaves both out of the returned body.
            body.addProperty(
                    "fdrReceiptNo",
                    fdrReceiptNo);
            
            body.addProperty(
                    "bankAccountNo",
                    bankAccountNo);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }


    /**
     * Builds the header for save-fdr-account. It first records its request id in RequestIDHandler,
     * replacing any id left there by the receipt or QR card header. Unlike the receipt header, it
     * adds no traceId or hopCount.
     */
    public static String getHeaderForSaveFDRAccountDetails(Context context) {
        

        JsonObject header = new JsonObject();

        try {
            String requestID =AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "fdr-account/profile/v1/save-fdr-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "save-fdr-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Builds the meta for the save request: promoCode and a fixed menuId. It uses org.json, whose
     * put with a null value removes the key, so a null promoCode gives a meta with only menuId.
     */
    public static String getMetaForSaveFDRAccountDetails(String promoCode) {

        JSONObject meta = new JSONObject();

        try {

            meta.put("promoCode", promoCode);
            // menuId is always the literal FDRSearchByIDActivity, whichever caller builds the
            // meta.
            meta.put("menuId", "FDRSearchByIDActivity");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Builds the save body from the form values and the operator fields. It is the only builder
     * here that lets an exception escape, wrapped in IllegalStateException, so callers need to
     * catch that. The two DAO reads and the roleId read come first, so a missing role or response
     * model fails the whole call before anything is written. principalAmount is sent under the key
     * fdrAmount, and newAOI under accountOperationInstruction.
     */
    public static String getBodyForSaveFDRAccountDetails(String mobileNo,
                                                         String accountTitle,
                                                         String productOid,
                                                         String productName,
                                                         String productType,
                                                         String newAOI,
                                                         AccountOperationInstruction oldAOI,
                                                         String principalAmount,
                                                         String term,
                                                         String startDate,
                                                         String endDate,
                                                         String fdrLinkedAccount) {

        JsonObject body = new JsonObject();

        gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();


        // Properties are added in a fixed order inside one try block. Any exception is rethrown
        // to the caller, so a partial body is never returned.
        try {


            AmpereEnquiryGetInfoByRoleIDResponseModelDAO responseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            AmpereEnquiryGetInfoByRoleIdResponse responseModel = responseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIDRequestModelDAO requestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            AmpereEnquiryGetInfoByRoleIdRequest requestModel = requestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject();

            String roleId = requestModel.getBody().getRoleId();

            body.addProperty(
                    "accountTitle",
                    accountTitle);

            body.addProperty(
                    "mobileNo",
                    mobileNo);

            body.addProperty(
                    "productOid",
                    productOid);

            body.addProperty(
                    "accountOperationInstruction",
                    newAOI);

            // gson.toJson turns oldAOI into JSON text, which is then stored as a string value, so
            // it is quoted and escaped a second time. For example, an object that serializes as
            // {"k":"v"} appears in the body as "{\"k\":\"v\"}". A null oldAOI becomes the
            // four-character string "null", not a JSON null.
            body.addProperty(
                    "linkedAccountAOI",
                    gson.toJson(oldAOI));

            body.addProperty(
                    "startDate",
                    startDate);

            body.addProperty(
                    "endDate",
                    endDate);

            // term.trim() throws NullPointerException when term is null. The catch then rethrows
            // it, so no body without the properties after this one is returned.
            body.addProperty(
                    "term",
                    term.trim());

            body.addProperty(
                    "productName",
                    productName);

            body.addProperty(
                    "productType",
                    productType);

            // principalAmount is sent under fdrAmount as the caller's string, with no parsing or
            // formatting here.
            body.addProperty(
                    "fdrAmount",
                    principalAmount);

            body.addProperty(
                    "fdrLinkedAccount",
                    fdrLinkedAccount);

            // From here on the keys and their order match the operator block of
            // getBodyForGetAccountContext.
            body.addProperty(
                    "loginId",
                    StaticData.loginId);

            body.addProperty(
                    "roleId",
                    roleId);

            body.addProperty(
                    "branchOid",
                    responseModel.getBody().getBranchOid());

            body.addProperty(
                    "agentOid",
                    responseModel.getBody().getAgentOid());

            body.addProperty(
                    "servicePointOid",
                    responseModel.getBody().getServicePointOid());

            body.addProperty(
                    "serviceTerminalOid",
                    responseModel.getBody().getServiceTerminalOid());

            body.addProperty(
                    "clientDeviceIdentifierId",
                    responseModel.getBody().getClientDeviceIdentifierId());

            body.addProperty(
                    "fingerprintIdentifierId",
                    responseModel.getBody().getFingerprintIdentifierId());

            body.addProperty(
                    "agentStaffOid",
                    responseModel.getBody().getAgentStaffOid());

            body.addProperty(
                    "userName",
                    responseModel.getBody().getAgentStaffName());

        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception is kept as the cause, so its stack trace travels with the
            // IllegalStateException as well as being printed above.
            throw new IllegalStateException("FDR account save body could not be built", e);
        }

        // This line is reached only after every property has been added, because the catch always
        // throws.
        return AppUtils.replaceStrings(body.toString());

    }


    /**
     * Builds the header for account/enquiry/v1/search-by-qrcard, the only request type here
     * outside the fdr-account path. Like the receipt and save headers, it records its request id
     * in RequestIDHandler before filling the fields.
     */
    public static String getHeaderForQRCardContext(Context context) {

        JsonObject header = new JsonObject();

        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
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
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Empty meta for the QR card search.
     */
    public static String getMetaForQRCardContext() {

        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Builds the body for the QR card search: searchBy is fixed to QrCard and the serial number
     * goes in searchValue, followed by the operator block with userName last. The DAO reads come
     * before all properties, so if they fail the result is {}. A null serial number is kept as a
     * JSON null.
     */
    public static String getBodyForQRCardContext(String qRCARDSerialNo) {

        JsonObject body = new JsonObject();

        try {

            AmpereEnquiryGetInfoByRoleIDResponseModelDAO responseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            AmpereEnquiryGetInfoByRoleIdResponse responseModel = responseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIDRequestModelDAO requestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            AmpereEnquiryGetInfoByRoleIdRequest requestModel = requestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject();

            String roleId = requestModel.getBody().getRoleId();

            body.addProperty(
                    "searchBy",
                    "QrCard");

            body.addProperty(
                    "searchValue",
                    qRCARDSerialNo);

            body.addProperty(
                    "loginId",
                    StaticData.loginId);

            body.addProperty(
                    "roleId",
                    roleId);

            body.addProperty(
                    "branchOid",
                    responseModel.getBody().getBranchOid());

            body.addProperty(
                    "agentOid",
                    responseModel.getBody().getAgentOid());

            body.addProperty(
                    "servicePointOid",
                    responseModel.getBody().getServicePointOid());

            body.addProperty(
                    "serviceTerminalOid",
                    responseModel.getBody().getServiceTerminalOid());

            body.addProperty(
                    "clientDeviceIdentifierId",
                    responseModel.getBody().getClientDeviceIdentifierId());

            body.addProperty(
                    "fingerprintIdentifierId",
                    responseModel.getBody().getFingerprintIdentifierId());

            body.addProperty(
                    "agentStaffOid",
                    responseModel.getBody().getAgentStaffOid());

            body.addProperty(
                    "userName",
                    responseModel.getBody().getAgentStaffName());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

}
