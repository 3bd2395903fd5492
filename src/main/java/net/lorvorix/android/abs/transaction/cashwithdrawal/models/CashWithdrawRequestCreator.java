/*
 * Builds the JSON text for the header, meta and body of four teller requests: fetching a cash
 * withdrawal context, posting the withdrawal, searching an account by QR card, and requesting an
 * OTP for the withdrawal. Each helper fills a Gson JsonObject and returns its text after passing
 * it through AppUtils.replaceStrings. Body fields come from the role-info response (passed in or
 * loaded from a DAO), the static login id and, for the withdrawal and OTP bodies, the
 * CashWithdrawGetContextResult, so the context call must have returned before those two bodies can
 * be built. The withdrawal and OTP headers also take trace id and hop count from RequestIDHandler.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Holds no fields; every method is static and reads shared state only through static members of
 * StaticData, MetaDataProvider, AuthorizationRequestField, CustomerCreationRequestModelFields and
 * RequestIDHandler.
 */
public class CashWithdrawRequestCreator {

    /**
     * Header for the context call: a fresh id from AppUtils.GetUniqueRequestId and fixed request
     * type and service names, with no traceId or hopCount, unlike the withdrawal header.
     */
    public static String getHeaderForContextCashWithdraw(Context context) {

        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "transaction/cash-withdrawal/v1/get-withdrawal-context");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-withdrawal-context");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString() gives an ISO-8601 UTC timestamp, so the request time does
            // not depend on the device's time zone.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            // A failure here is only printed; the properties added before it are still serialized
            // and returned, so the caller gets a partial header rather than an exception.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Meta names the calling screen through menuId; the withdrawal meta sends the same value.
     */
    public static String getMetaForContextCashWithdraw() {

        JsonObject meta = new JsonObject();

        meta.addProperty("menuId", "CashWithdrawActivity");
        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Body of the context call: the account number and amount as given, plus the bank, branch,
     * agent, terminal and device ids from the role-info response. The amount stays a String, so it
     * is sent exactly as passed in.
     */
    public static String getBodyForContextCashWithdraw(String accountNumber, String withdrawalAmount,
                                                       AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                       String roleid) {

        JsonObject body = new JsonObject();

        try {
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleid);
            // If the response or its body is null, this getter chain throws, the catch prints it,
            // and the body goes out with only loginId and roleId.
            body.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            body.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
            body.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            body.addProperty("bankAccountNo", accountNumber);
            body.addProperty("withdrawalAmount", withdrawalAmount);
            // fpMatchingMode is read from MetaDataProvider when the body is built, so a change
            // there shows up in the next request built.
            body.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }


    /**
     * Header for the withdrawal post; unlike the context header it records its own request id and
     * carries traceId and hopCount.
     */
    public static String getHeaderForCashWithdraw(Context context) {

        JsonObject header = new JsonObject();

        try {

            String GET_BY_REQUEST_ID = AppUtils.GetUniqueRequestId(context);

            // The new id is stored in a static field of RequestIDHandler before being put in the
            // header, so other code can read the id this header was sent with; building the header
            // again replaces it.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = GET_BY_REQUEST_ID;
            header.addProperty("requestId", GET_BY_REQUEST_ID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "transaction/cash-withdrawal/v1/withdrawal-from-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "withdrawal-from-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount are taken from RequestIDHandler rather than generated here.
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForCashWithdraw() {

        JsonObject meta = new JsonObject();

        meta.addProperty("menuId", "CashWithdrawActivity");
        return AppUtils.replaceStrings(meta.toString());

    }


    /**
     * Withdrawal body: otp and isOtp pass through as strings, aoi is sent as
     * accountOperationInstruction, and amount and account number are read from the context result
     * instead of being taken from the caller, so the values sent are those held in that result.
     */
    public static String getBodyForCashWithdraw(String otp, String isOtp,
                                                String aoi,
                                                CashWithdrawGetContextResult cashWithdrawGetContextResult,
                                                AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest,
                                                AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {

        JsonObject body = new JsonObject();

        try {
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("otp", otp);
            body.addProperty("isOtp", isOtp);
            // roleId comes from the role-info request object, whereas the context body takes it as
            // a parameter.
            body.addProperty("roleId", ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId());
            body.addProperty("accountOperationInstruction", aoi);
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
            body.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);
            // userName is the agent staff name from the role-info response.
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            body.addProperty("withdrawalAmount", cashWithdrawGetContextResult.getBody().getWithdrawalAmount());
            // A null account response throws inside the try: every property above,
            // withdrawalAmount included, is still sent, but bankAccountNo is left out.
            body.addProperty("bankAccountNo", cashWithdrawGetContextResult.getBody().getAccountResponse().getBankAccountNo());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }


    /**
     * Header for the QR card account search; same fields as the context header with its own
     * request type and service name.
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
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * The QR search sends a JsonObject with no members, serialized as {} before replaceStrings.
     */
    public static String getMetaForQRCardContext() {

        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());

    }

    /**
     * Takes only the QR card code; the role-info response and request are loaded from their DAOs
     * here rather than passed in. Unlike the other bodies it sends no bankOid.
     */
    public static String getBodyForQRCardContext(String qrCardCode) {

        JsonObject body = new JsonObject();

        try {
            // Both DAO lookups run before any property is added, so if either stored object or its
            // body is null, the exception is caught and the body goes out as an empty object.
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse =
                    new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().
                            getAmpereEnquiryGetInfoByRoleIdResponseObject();

            String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            // searchBy is fixed at QrCard, and searchValue carries the code unchanged.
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

    /**
     * OTP header: client, source, version, timeout and retry values come from the send-OTP entries
     * of CustomerCreationRequestModelFields rather than AuthorizationRequestField. There is no try
     * block, so any exception here reaches the caller and no partial header is returned.
     */
    public static String getRequestForOTPRequestHeader(Context context) {

        JsonObject header = new JsonObject();
        header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
        header.addProperty("requestType", "common/otp/v1/request-for-otp");
        header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
        header.addProperty("requestSourceService", "request-for-otp");
        header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
        header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
        header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Empty meta object for the OTP request, serialized as {} before replaceStrings.
     */
    public static String getRequestForOTPRequestMeta() {
        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * OTP body: account oid, account number, mobile number and amount come from the context
     * result, the same result the withdrawal body reads, and bankCustomerId is the only value
     * supplied directly by the caller. With no try block, a null context result or account
     * response throws to the caller.
     */
    public static String getRequestForOTPRequestBody(CashWithdrawGetContextResult cashWithdrawGetContextResult,
                                                     AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                     String bankCustomerId) {

        JsonObject body = new JsonObject();
        body.addProperty("accountOid", cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountAgentOid());
        body.addProperty("bankAccountNo", cashWithdrawGetContextResult.getBody().getAccountResponse().getBankAccountNo());
        body.addProperty("transactionAmount", cashWithdrawGetContextResult.getBody().getWithdrawalAmount());
        // transactionType is fixed to CashWithdrawal for this helper.
        body.addProperty("transactionType", "CashWithdrawal");
        body.addProperty("mobileNo", cashWithdrawGetContextResult.getBody().getAccountResponse().getMobileNo());
        body.addProperty("bankCustomerId", bankCustomerId);
        body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
        body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
        body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
        body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        body.addProperty("loginId", StaticData.loginId);

        return AppUtils.replaceStrings(body.toString());
    }


}
