/*
 * Builds the header, meta and body JSON strings for four teller-app service calls: account context
 * by bank account number, account search by QR card, required documents for a sub-product, and
 * saving a loan account request. Each call has a header method that stamps a fresh request id and
 * the current time beside a fixed requestType, a meta method that always yields an empty object,
 * and a body method. Most bodies copy session identity fields from the stored role-ID request and
 * response objects read through their DAOs, and the save body also reads the stored
 * account-context result, so those objects must be stored before these body methods run. Every
 * string passes through an AppUtils replace helper before it is returned.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.joda.time.Instant;

public class LoanRequestCreator {
    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String getHeaderForGetAccountContext(Context context) {
        JsonObject header = new JsonObject();

        try {
            // A new requestId and requestTime are produced on every call, so each call yields a
            // distinct header even for the same operation.
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // The four header methods build the same fields and differ only in requestType and
            // requestSourceService.
            header.addProperty("requestType", "account/profile/v1/get-context-by-bank-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-context-by-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString renders the current moment in ISO-8601 form in UTC.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            // On an exception the trace is printed and the fields added before the failure are
            // still returned, so the header can lack later fields such as requestRetryCount.
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForGetAccountContext() {
        // Always an empty object, so the string handed to replaceStrings is {}.
        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForGetAccountContext(String accountId) {
        JsonObject body = new JsonObject();

        try {
            // Both stored objects are read before any field is added, so if either lookup throws,
            // the catch below leaves the body as {}.
            AmpereEnquiryGetInfoByRoleIdResponse roleIDRes = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            // roleId is taken from the stored request, while every other identity field comes from
            // the stored response body.
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            // Gson addProperty writes a null value as JSON null, so a null accountId gives
            // "bankAccountNo":null rather than dropping the key.
            body.addProperty("bankAccountNo", accountId);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleID);
            body.addProperty("branchOid", roleIDRes.getBody().getBranchOid());
            body.addProperty("agentOid", roleIDRes.getBody().getAgentOid());
            body.addProperty("servicePointOid", roleIDRes.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", roleIDRes.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", roleIDRes.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", roleIDRes.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", roleIDRes.getBody().getAgentStaffOid());
            body.addProperty("userName", roleIDRes.getBody().getAgentStaffName());
        } catch (Exception e) {
            // A throw later in the getter chain, for example from a null response body, keeps the
            // fields already added, such as bankAccountNo, loginId and roleId, and that partial
            // body is returned.
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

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

    public static String getMetaForQRCardContext() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Builds a request body despite its name: the same identity fields as the account-context
     * body, but the card number is sent as searchValue with searchBy QrCard instead of as
     * bankAccountNo.
     */
    public static String getBodyHeaderForQRCardContext(String qrCardNumber) {
        JsonObject body = new JsonObject();

        try {
            // As in the account-context body, both lookups run before any field is added, so a
            // failing lookup returns {}.
            AmpereEnquiryGetInfoByRoleIdResponse roleIDRes = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            body.addProperty("searchBy", "QrCard");
            body.addProperty("searchValue", qrCardNumber);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleID);
            body.addProperty("branchOid", roleIDRes.getBody().getBranchOid());
            body.addProperty("agentOid", roleIDRes.getBody().getAgentOid());
            body.addProperty("servicePointOid", roleIDRes.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", roleIDRes.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", roleIDRes.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", roleIDRes.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", roleIDRes.getBody().getAgentStaffOid());
            body.addProperty("userName", roleIDRes.getBody().getAgentStaffName());

        } catch (Exception e) {
            // Failures are printed and whatever fields were added before the throw are returned.
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    public static String getHeaderForGetDoc(Context context) {
        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "loan/profile/v1/get-required-doc");
            header.addProperty("requestSource", "teller-app");
            // Unlike the other headers, requestSourceService here is terminal rather than the
            // operation's name.
            header.addProperty("requestSourceService", "terminal");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForGetDoc() {
        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForGetDoc(String subProductCode) {
        JsonObject body = new JsonObject();

        // Uses no stored session objects, only the sub-product code and StaticData.loginId; a null
        // value is written as JSON null.
        try {
            body.addProperty("subProductCode", subProductCode);
            body.addProperty("loginId", StaticData.loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    public static String getHeaderForSaveLoanRequest(Context context) {
        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "loan/profile/v1/save-loan-account-request");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "save-loan-account-request");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForSaveLoanRequest() {
        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Combines three sources: the stored role response, the stored account-context result and the
     * caller's LoanSaveRequest. A failure in any of them is rethrown as an IllegalStateException,
     * so no partly filled body is returned.
     */
    public static String getBodyForSaveLoanRequest(LoanSaveRequest loanSaveRequest) {
        JsonObject body = new JsonObject();

        try {
            AmpereEnquiryGetInfoByRoleIdResponse roleIDRes = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            FDRGetAccountContextResult getAccountContextResult = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();
            // Logs the documents list as JSON under the tag "List of "; a null loanSaveRequest
            // throws here, and that is rethrown below as IllegalStateException.
            Log.d("List of ", "Doc:" + gson.toJson(loanSaveRequest.getDocuments()));
            String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleID);
            body.addProperty("branchOid", roleIDRes.getBody().getBranchOid());
            body.addProperty("agentOid", roleIDRes.getBody().getAgentOid());
            body.addProperty("servicePointOid", roleIDRes.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", roleIDRes.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", roleIDRes.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", roleIDRes.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", roleIDRes.getBody().getAgentStaffOid());
            body.addProperty("userName", roleIDRes.getBody().getAgentStaffName());
            // bankOid is sent only in the save body; the other two role-based bodies stop at
            // userName.
            body.addProperty("bankOid", roleIDRes.getBody().getBankOid());

            // casaBankAccountNo comes from the caller's request object, while accountTitle and
            // photoId come from the stored account-context result.
            body.addProperty("casaBankAccountNo", loanSaveRequest.getCasaAccountNo());
            body.addProperty("accountTitle", getAccountContextResult.getBody().getAccountResponse().getAccountTitle());
            // photoIdType is fixed to NID regardless of the request object's own photoIdType.
            body.addProperty("photoIdType", "NID");
            // Only the first person on the account supplies photoId. An empty person list throws.
            body.addProperty("photoId", getAccountContextResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdNo());

            // toJsonTree keeps each RequiredDocument as a nested object; a null list yields
            // JsonNull, sent as "documents":null.
            body.add("documents",gson.toJsonTree(loanSaveRequest.getDocuments()));
            body.addProperty("productType",loanSaveRequest.getProductType());
            body.addProperty("productName",loanSaveRequest.getProductName());
            body.addProperty("productOid",loanSaveRequest.getProductOid());
            body.addProperty("productSubCategoryId",loanSaveRequest.getProductSubCategoryId());
            body.addProperty("productSubCategoryName",loanSaveRequest.getProductSubCategoryName());
            // loanAmount is a String in LoanSaveRequest, so it is sent as a JSON string, for
            // example "50000" rather than 50000.
            body.addProperty("loanAmount",loanSaveRequest.getLoanAmount());

        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is kept as the cause, so its stack trace stays available to
            // the caller.
            throw new IllegalStateException("Loan request save body could not be built", e);
        }

        // the documents are embedded as a JSON array
        return AppUtils.replaceStringsForQuation(body.toString());
    }

}
