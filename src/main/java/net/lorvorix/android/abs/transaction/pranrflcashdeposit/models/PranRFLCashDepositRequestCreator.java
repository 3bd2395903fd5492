/*
 * Builds the JSON header, meta and body strings for three teller-app requests: fetching a cash
 * deposit context, submitting a deposit to a PRAN RFL account, and searching an account by QR
 * card. Each method fills a fresh Gson JsonObject and returns its text after passing it through
 * AppUtils.replaceStrings. Most values come from static session data and from the role-info
 * request and response objects that the Ampere DAO classes return. The submit body takes the
 * CashDepositGetContextBody from a parsed context reply, and the submit header reads and writes
 * request-tracking state held statically in RequestIDHandler.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.models;

import android.content.Context;
import android.util.Log;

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
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextBody;

import org.joda.time.Instant;

public class PranRFLCashDepositRequestCreator {
    public static final String TAG = PranRFLCashDepositRequestCreator.class.getSimpleName();
    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Each call gets a new request id from AppUtils.GetUniqueRequestId. If any step inside the try
     * throws, the exception is only printed. The method then returns whatever properties were
     * added before the failure, down to an empty "{}" if the id lookup itself fails.
     */
    public static String getHeaderForCashDepositContext(Context context) {
        JsonObject header = new JsonObject();
        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            header.addProperty("requestId", requestID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "transaction/cash-deposit/v1/get-deposit-context");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-deposit-context");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives an ISO-8601 timestamp in UTC, for example
            // 2020-01-01T10:15:30.000Z.
            header.addProperty("requestTime", org.joda.time.Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForCashDepositContext() {
        JsonObject meta = new JsonObject();
        meta.addProperty("menuId", "PranRflCashDepositActivity");
        // The only meta field is the fixed menuId string. The submit meta sends the same value.
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * The body mixes the caller's account number and amount with session identifiers. The role id
     * is read from the stored role-info request, while every organisation and device id comes from
     * the stored role-info response. The DAO calls and getBody sit before the try, so a null from
     * them throws out of this method instead of being printed.
     */
    public static String getBodyForCashDepositContext(String accountNumber, String amount) {
        JsonObject body = new JsonObject();
        AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdRequestObject();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleid = ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId();
        MetaDataProvider metaDataProvider = new MetaDataProvider();
        Log.d(TAG, metaDataProvider.toString());
        try {
            body.addProperty("bankAccountNo", accountNumber);
            // The amount goes out exactly as the caller's string, so "500" becomes the JSON string
            // "500", not a number.
            body.addProperty("depositAmount", amount);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleid);
            body.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
            body.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // fpMatchingMode is read as a static field of MetaDataProvider, not from the instance
            // created above.
            body.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As with the header, an exception inside the try leaves only the properties set before
        // it, and the partial object is still returned.
        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Builds the submit header, which differs from the context header by storing its request id
     * and by carrying trace data from the previous request.
     */
    public static String getHeaderForCashDepositSubmitRequest(Context context) {

        JsonObject header = new JsonObject();
        try {

            String requestID = AppUtils.GetUniqueRequestId(context);

            // The new id is saved in RequestIDHandler before any header field is set, so it is
            // stored even if a later addProperty throws. Code that later reads
            // REQUEST_ID_FOR_GET_BY_REQUEST_ID sees this submission's id.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "transaction/cash-deposit/v1/deposit-to-pran-rfl-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "deposit-to-pran-rfl-accountcount");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", org.joda.time.Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount come from whatever RequestIDHandler holds for the previous
            // request. Their values therefore depend on which requests ran before this one.
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForCashDepositSubmitRequest() {
        JsonObject meta = new JsonObject();
        meta.addProperty("menuId", "PranRflCashDepositActivity");
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Unlike the context body, this one takes the role id from the role-info response rather than
     * the request. The account number and amount are read from the context reply, not from the
     * caller.
     */
    public static String getBodyForCashDepositSubmitRequest(
            String pranRFLCode,
            String pranRFLReceiptCode,
            CashDepositGetContextBody cashDepositGetContextBody
    ) {
        JsonObject body = new JsonObject();

        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleid = ampereEnquiryGetInfoByRoleIdResponse.getBody().getRoleId();

        // These two reads sit outside the try, so a null account response in the context body
        // throws to the caller.
        String accountNumber = cashDepositGetContextBody.getAccountResponse().getBankAccountNo();
        // Because depositAmount is a double, addProperty writes a JSON number. An amount of 500 is
        // sent as 500.0, whereas the context body sends the amount as a string.
        double depositAmount = cashDepositGetContextBody.getDepositAmount();

        try {

            body.addProperty("pranRflCode", pranRFLCode);
            body.addProperty("pranRflReceiptNo", pranRFLReceiptCode);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleid);
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());

            body.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // addProperty with a String writes the quoted text "{}", not a nested empty JSON
            // object.
            body.addProperty("accountOperationInstruction", "{}");
            body.addProperty("bankAccountNo", accountNumber);
            body.addProperty("depositAmount", depositAmount);
            body.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);
            // Field order in the JSON follows insertion order. Here cardDeviceIdentifierId is
            // written last, but JSON field order does not change its meaning.
            body.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(body.toString());
    }


    //--------start---------STATIC--get-qr-card-context--
    public static String getHeaderForQRCardContext(Context context) {
        // Builds the header for the QR card search with the same fixed fields as the context
        // header, plus a new request id. Unlike the submit header, it sets no traceId or hopCount.
        JsonObject header = new JsonObject();
        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            header.addProperty("requestId", requestID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "search-by-qrcard");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", org.joda.time.Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForQRCardContext() {
        JsonObject meta = new JsonObject();

        // The returned meta holds no fields, so before replaceStrings the text is "{}".
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * All lookups here sit inside the try, including the DAO calls. A failure in any of them is
     * printed, and the method returns only the properties added up to that point, possibly "{}".
     * Unlike the deposit bodies, no bankOid or card and printer device ids are sent.
     */
    public static String getBodyForQRCardContext(
            String qrCardCode
    ) {
        JsonObject body = new JsonObject();
        try {
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject();

            AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdRequestObject();

            // As in the context body, the role id is taken from the stored role-info request
            // object, not the response.
            String roleId = ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId();

            // The fixed searchBy value is paired with the scanned code in searchValue, so this
            // body only ever describes a QR card search.
            body.addProperty("searchBy", "QrCard");
            body.addProperty("searchValue", qrCardCode);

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
    //--------end---------STATIC--get-qr-card-context--
}
