/*
 * Builds the JSON strings for corporate deposit requests: separate header, meta and body texts for
 * the get-context and deposit calls, plus distributor, non-bank and depositor-list bodies. Each
 * method fills a fresh Gson JsonObject, serializes it and passes the text through
 * AppUtils.replaceStrings, so callers receive finished strings rather than objects. Headers share
 * the request id, client, version, timeout and retry fields from AuthorizationRequestField. Bodies
 * combine the caller's form values with StaticData.loginId, a role id read from the role-enquiry
 * request model, and terminal and staff identifiers from the role-enquiry response.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

import org.joda.time.Instant;

/**
 * Holds only static methods and no fields, so it keeps no state of its own; shared values are read
 * from StaticData, MetaDataProvider and the role-enquiry models at the moment each method runs.
 */
public class CorporateServiceRequestCreator {

    // Everything after "abs/" in the url
    private static String getRequestType (String url) {
        // indexOf finds the first match, so for
        // ".../api/abs/transaction/corporate-deposit/v1/get-x" the start is the index of "abs/"
        // plus its 4 characters, giving "transaction/corporate-deposit/v1/get-x". If "abs/" is
        // absent, indexOf gives -1 and the substring starts at 3, so only the first three
        // characters are dropped.
        int requestSourceIndex = url.indexOf("abs/");
        String requestType = url.substring(requestSourceIndex + 4);
        return requestType;
    }

    // Last path segment of the url
    private static String getRequestSrcService (String url) {
        // For "v1/get-corporate-deposit-context" the last slash is found and the result is
        // "get-corporate-deposit-context". A url with no slash gives -1, so the whole url comes
        // back; a url ending in a slash gives an empty string.
        int requestSourceIndex = url.lastIndexOf("/");
        String requestType = url.substring(requestSourceIndex + 1);
        return requestType;
    }

    /**
     * Builds the common request header, taking requestType and requestSourceService from the url
     * instead of fixed text, so the url must contain the segment getRequestType looks for. Keys
     * are added in order inside one try; if a step throws, for example a null url reaching
     * indexOf, the keys added before it stay and that partial header is still returned.
     */
    public static String getHeader (Context context, String url) {

        JsonObject header = new JsonObject();

        try {
            // requestId comes from AppUtils using the caller's Context; if this first step throws,
            // nothing has been added and the serialized empty object is returned.
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", getRequestType(url));
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", getRequestSrcService(url));
            // requestVersion, and the timeout and retry values below, are sent as the text of
            // their toString(), so their JSON values are always strings.
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.now() gives the current moment and its toString is ISO-8601 text in
            // UTC, so each call carries its own timestamp.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole serialized JSON, keys included, goes through AppUtils.replaceStrings, and that
        // output is what callers receive.
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Returns an empty JSON object, serialized and passed through replaceStrings like the other
     * builders.
     */
    public static String getMetaGetContextCorporateService (){
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Produces the same meta text as getContextMeta: a single menuId entry naming
     * CorporateDepositActivity.
     */
    public static String getDepositorListMeta() {
        JsonObject meta = new JsonObject();
        try{
            meta.addProperty("menuId", "CorporateDepositActivity");
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return AppUtils.replaceStrings(meta.toString())  ;
    }

    /**
     * Returns an empty JSON object run through replaceStrings.
     */
    public static String getBodyForGetContextCorporateService (Context context, CorporateServiceRequest corporateServiceRequest) {
        JsonObject body = new JsonObject();
        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Builds the depositor-list body from the login id and the role-enquiry response held by a
     * fresh AmpereEnquiryGetInfoByRoleIDResponseModelDAO, not from a response passed in by the
     * caller.
     */
    public static String getDepositorListBody (){
        JsonObject body = new JsonObject();
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIdResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        // If this response object or its body is null, the first getBody() call inside the try
        // throws and the catch leaves a body holding only loginId.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryResponse = ampereEnquiryGetInfoByRoleIdResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {
            // StaticData.loginId is read at call time; a null value is stored by addProperty as a
            // JSON null rather than being skipped.
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", ampereEnquiryResponse.getBody().getRoleId());
            body.addProperty("bankOid", ampereEnquiryResponse.getBody().getBankOid());
            body.addProperty("branchOid", ampereEnquiryResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryResponse.getBody().getFingerprintIdentifierId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Same header layout as getHeader, but requestType and requestSourceService are fixed to the
     * get-corporate-deposit-context endpoint instead of being parsed from a url.
     */
    public static String getGetContextHeader(Context context, String url) {

        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // This fixed value equals what getRequestType returns for a url with "abs/" followed
            // by this path, and requestSourceService below equals its last segment, as
            // getRequestSrcService would give.
            header.addProperty("requestType", "transaction/corporate-deposit/v1/get-corporate-deposit-context");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-corporate-deposit-context");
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
     * Gives the same output as getDepositorListMeta: one menuId key.
     */
    public static String getContextMeta() {
        JsonObject meta = new JsonObject();
        try{
            meta.addProperty("menuId", "CorporateDepositActivity");
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return AppUtils.replaceStrings(meta.toString())  ;
    }

    /**
     * Builds the get-context body from the deposit form values and the role-enquiry response,
     * adding bankOid, the device identifiers and MetaDataProvider's fingerprint matching mode.
     * Parameter names differ from the JSON keys: transId becomes debitReference, eTinCode becomes
     * creditReference and accountCode becomes centerCode.
     */
    public static String getContextBody(String companyName, String serviceName, String companyAccountNo, String transId,
                                        String eTinCode, String accountCode, String customerMobile, String remarks,
                                        String iuDepositExpirationDate, String depositAmount, AmpereEnquiryGetInfoByRoleIdResponse
                                                ampereEnquiryGetInfoByRoleIdResponse) {

        JsonObject body = new JsonObject();
        new MetaDataProvider();

        // roleId comes from the role-enquiry request model, not from the response argument. This
        // chain runs outside the try, so a null request object or body here throws to the caller
        // instead of being caught.
        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject()
                .getBody().getRoleId();

        // This check only logs whether the response or its body is null; it does not stop the
        // method, so a null still reaches the getBody() calls below.
        if (ampereEnquiryGetInfoByRoleIdResponse != null){
            boolean isAmpereBodyNull = ampereEnquiryGetInfoByRoleIdResponse.getBody() == null;
            Log.d("www.d.com", "In model creator isAmpereBodyNull: " + isAmpereBodyNull);
        } else {
            Log.d("www.d.com", "In model creator Ampere is Null: ");
        }

        try{
            // Form values go in first; if the response is null, the exception at bankOid is caught
            // after companyName through roleId are already set, and that partial body is returned.
            body.addProperty("companyName", companyName);
            body.addProperty("serviceName", serviceName);
            body.addProperty("companyBankAccountNo", companyAccountNo);
            body.addProperty("debitReference", transId);
            body.addProperty("creditReference", eTinCode);
            body.addProperty("centerCode", accountCode);
            body.addProperty("mobileNo", customerMobile);
            body.addProperty("remarks", remarks);
            body.addProperty("iuDepositExpirationDate", iuDepositExpirationDate);
            body.addProperty("depositAmount", depositAmount);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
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
            // fpMatchingMode is a static field of MetaDataProvider read at this moment;
            // getFinalRequestBody does not send it.
            body.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);
            // Every body builder here logs with this same getBodyForValidateCorporateInput text,
            // so log lines alone do not show which builder ran.
            Log.d("www.d.com", "getBodyForValidateCorporateInput: " + body.toString());
        } catch (Exception e) {
            // The catch only logs the message and prints the stack trace; callers are not told of
            // the failure and receive whatever keys were added before it.
            Log.d("www.d.com", "getBodyForValidateCorporateInputException: " + e.getMessage());
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Header for the deposit-to-corporate-account step. Unlike the other headers it carries the
     * caller's traceId and hopCount, added last, so an earlier failure leaves them out.
     */
    public static String getFinalRequestHeader(Context context, String traceId, String hopCount) {

        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "transaction/corporate-deposit/v1/deposit-to-corporate-account");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "deposit-to-corporate-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // Both are stored exactly as passed; a null becomes a JSON null.
            header.addProperty("traceId", traceId);
            header.addProperty("hopCount", hopCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Builds the final deposit body. Compared with getContextBody it sends userName, the agent
     * staff name, in place of bankOid, and leaves out cardDeviceIdentifierId and fpMatchingMode;
     * iuDepositExpirationDate is still sent. companyIdViews feeds companyName, transactionIdViews
     * feeds debitReference and etinMadrasaViews feeds creditReference.
     */
    public static String getFinalRequestBody(String companyIdViews, String serviceNames, String companyAccountNoViews, String
                                             transactionIdViews, String etinMadrasaViews, String acCodeViews, String mobileNumberViews,
                                             String remarks, String iuDepositExpirationDate, String depositViews, AmpereEnquiryGetInfoByRoleIdResponse
                                             ampereEnquiryGetInfoByRoleIdResponse) {

        JsonObject body = new JsonObject();
        new MetaDataProvider();

        // Read as in getContextBody, outside the try, so a missing request body propagates to the
        // caller.
        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject()
                .getBody().getRoleId();

        if (ampereEnquiryGetInfoByRoleIdResponse != null){
            boolean isAmpereBodyNull = ampereEnquiryGetInfoByRoleIdResponse.getBody() == null;
            Log.d("www.d.com", "In model creator isAmpereBodyNull: " + isAmpereBodyNull);
        } else {
            Log.d("www.d.com", "In model creator Ampere is Null: ");
        }

        try{
            // With a null response the first getBody() call, at userName, throws; the body
            // returned then holds the ten form fields plus loginId and roleId.
            body.addProperty("companyName", companyIdViews);
            body.addProperty("serviceName", serviceNames);
            body.addProperty("companyBankAccountNo", companyAccountNoViews);
            body.addProperty("debitReference", transactionIdViews);
            body.addProperty("creditReference", etinMadrasaViews);
            body.addProperty("centerCode", acCodeViews);
            body.addProperty("mobileNo", mobileNumberViews);
            body.addProperty("remarks", remarks);
            body.addProperty("iuDepositExpirationDate", iuDepositExpirationDate);
            body.addProperty("depositAmount", depositViews);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
            // userName is the agent staff name from the response, a key only the final-request
            // builders send.
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            Log.d("www.d.com", "getBodyForValidateCorporateInput: " + body.toString());
        } catch (Exception e) {
            Log.d("www.d.com", "getBodyForValidateCorporateInputException: " + e.getMessage());
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * The traceId parameter is not written into the body. Both branches set centerCode from the
     * account code and mobileNo from the mobile number.
     */
    public static String getFinalRequestBodydistributor(String companyIdViews, String serviceNames, String companyAccountNoViews, String transactionIdViews, String traceId, String acCodeViews, String mobileNumberViews, String remarks, String depositViews, AmpereEnquiryGetInfoByRoleIdResponse
            ampereEnquiryGetInfoByRoleIdResponse) {
        // Unlike getFinalRequestBody there is no iuDepositExpirationDate, and debitReference
        // depends on the service name; the other keys match getFinalRequestBody.
        JsonObject body = new JsonObject();
        new MetaDataProvider();

        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject()
                .getBody().getRoleId();

        if (ampereEnquiryGetInfoByRoleIdResponse != null){
            boolean isAmpereBodyNull = ampereEnquiryGetInfoByRoleIdResponse.getBody() == null;
            Log.d("www.d.com", "In model creator isAmpereBodyNull: " + isAmpereBodyNull);
        } else {
            Log.d("www.d.com", "In model creator Ampere is Null: ");
        }

        // serviceNames is dereferenced inside the try, so a null service name throws before any
        // key is added and the method returns an empty JSON object.
        try {
            // ACIGODREJ uses a fixed debit reference
            if(serviceNames.equalsIgnoreCase("ACIGODREJ")){
                // Both branches add the same keys in the same order and differ only in
                // debitReference, so a new key has to be added to both branches.
                body.addProperty("companyName", companyIdViews);
                body.addProperty("serviceName", serviceNames);
                body.addProperty("companyBankAccountNo", companyAccountNoViews);
                // Example: serviceNames "acigodrej" with transactionIdViews "T1" gives
                // debitReference "CORP SERVICE" and creditReference "T1", since the match ignores
                // case.
                body.addProperty("debitReference", "CORP SERVICE");
                body.addProperty("creditReference", transactionIdViews);
                body.addProperty("centerCode", acCodeViews);
                body.addProperty("mobileNo", mobileNumberViews);
                body.addProperty("remarks", remarks);
                body.addProperty("depositAmount", depositViews);
                body.addProperty("loginId", StaticData.loginId);
                body.addProperty("roleId", roleId);
                body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
                body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
                body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
                body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
                body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
                body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
                body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
                body.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
                body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

            }else{
                body.addProperty("companyName", companyIdViews);
                body.addProperty("serviceName", serviceNames);
                body.addProperty("companyBankAccountNo", companyAccountNoViews);
                // Any other service sends the transaction id as both references, so "T1" gives
                // debitReference "T1" and creditReference "T1".
                body.addProperty("debitReference", transactionIdViews);
                body.addProperty("creditReference", transactionIdViews);
                body.addProperty("centerCode", acCodeViews);
                body.addProperty("mobileNo", mobileNumberViews);
                body.addProperty("remarks", remarks);
                body.addProperty("depositAmount", depositViews);
                body.addProperty("loginId", StaticData.loginId);
                body.addProperty("roleId", roleId);
                body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
                body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
                body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
                body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
                body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
                body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
                body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
                body.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
                body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

            }

            Log.d("www.d.com", "getBodyForValidateCorporateInput: " + body.toString());
        } catch (Exception e) {
            Log.d("www.d.com", "getBodyForValidateCorporateInputException: " + e.getMessage());
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Builds the distributor get-context body: distCode feeds debitReference, depositSlip feeds
     * creditReference and cellCenter feeds centerCode. It sends bankOid, cardDeviceIdentifierId
     * and fpMatchingMode like getContextBody but has no iuDepositExpirationDate. The parameter
     * order puts distAmount before distRemarks and distCustomerMobile last, unlike the order of
     * the keys, so callers must match arguments by position carefully.
     */
    public static String getContextDistributorBody(String companyNameDis, String serviceName, String companyAccountNoDis, String
            distCode, String depositSlip, String cellCenter, String distAmount, String distRemarks, String distCustomerMobile,
                                                   AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {

        JsonObject body = new JsonObject();
        new MetaDataProvider();

        // Same role id lookup as the other builders; it runs before the try.
        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject()
                .getBody().getRoleId();

        if (ampereEnquiryGetInfoByRoleIdResponse != null) {
            boolean isAmpereBodyNull = ampereEnquiryGetInfoByRoleIdResponse.getBody() == null;
            Log.d("www.d.com", "In model creator isAmpereBodyNull: " + isAmpereBodyNull);
        } else {
            Log.d("www.d.com", "In model creator Ampere is Null: ");
        }

        try {
            // A null response leaves the eleven keys through roleId in place, since the first
            // getBody() call is at bankOid.
            body.addProperty("companyName", companyNameDis);
            body.addProperty("serviceName", serviceName);
            body.addProperty("companyBankAccountNo", companyAccountNoDis);
            body.addProperty("debitReference", distCode);
            body.addProperty("creditReference", depositSlip);
            body.addProperty("centerCode", cellCenter);
            body.addProperty("mobileNo", distCustomerMobile);
            body.addProperty("remarks", distRemarks);
            body.addProperty("depositAmount", distAmount);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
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
            // Read at call time from the static MetaDataProvider field, as in getContextBody.
            body.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);

            Log.d("www.d.com", "getBodyForValidateCorporateInput: " + body.toString());
        } catch (Exception e) {
            Log.d("www.d.com", "getBodyForValidateCorporateInputException: " + e.getMessage());
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());

    }

    /**
     * Builds the non-bank get-context body with the same keys in the same order as
     * getContextDistributorBody; loan_id feeds debitReference, acs_ref feeds creditReference and
     * nonBankingDepAmount feeds depositAmount.
     */
    public static String getContextNonBankBody(String company_name, String serviceName, String company_accNo, String loan_id, String
            acs_ref, String cellCenter, String customerMobile, String remarks, String nonBankingDepAmount, AmpereEnquiryGetInfoByRoleIdResponse
                                                       ampereEnquiryGetInfoByRoleIdResponse) {

        JsonObject body = new JsonObject();
        new MetaDataProvider();

        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject()
                .getBody().getRoleId();

        // As in the other builders, this null check only logs and does not return early.
        if (ampereEnquiryGetInfoByRoleIdResponse != null) {
            boolean isAmpereBodyNull = ampereEnquiryGetInfoByRoleIdResponse.getBody() == null;
            Log.d("www.d.com", "In model creator isAmpereBodyNull: " + isAmpereBodyNull);
        } else {
            Log.d("www.d.com", "In model creator Ampere is Null: ");
        }

        try {
            // If the response is null, the eleven keys through roleId are kept and the rest are
            // skipped when bankOid throws.
            body.addProperty("companyName", company_name);
            body.addProperty("serviceName", serviceName);
            body.addProperty("companyBankAccountNo", company_accNo);
            body.addProperty("debitReference", loan_id);
            body.addProperty("creditReference", acs_ref);
            body.addProperty("centerCode", cellCenter);
            body.addProperty("mobileNo", customerMobile);
            body.addProperty("remarks", remarks);
            body.addProperty("depositAmount", nonBankingDepAmount);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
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

            Log.d("www.d.com", "getBodyForValidateCorporateInput: " + body.toString());
        } catch (Exception e) {
            Log.d("www.d.com", "getBodyForValidateCorporateInputException: " + e.getMessage());
            e.printStackTrace();
        }

        // The body is returned even when the catch ran, so callers can tell an incomplete body
        // from a complete one only by its missing keys.
        return AppUtils.replaceStrings(body.toString());
    }
}
