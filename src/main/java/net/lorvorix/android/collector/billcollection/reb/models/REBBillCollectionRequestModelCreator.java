package net.lorvorix.android.collector.billcollection.reb.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All builders are static and independent of one another; only the pay header changes shared
 * state, by writing to RequestIDHandler.
 */
public class REBBillCollectionRequestModelCreator {

    static Gson gson = new Gson();

    /**
     * Gson JsonObject header for the company dropdown call; requestId is produced by
     * AppUtils.GetUniqueRequestId on every call, so two calls give two headers with different ids.
     */
    public static String getHeaderForGetUtilityCompanyList(Context context) {

        JsonObject requestHeader = new JsonObject();
        try {

            requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", "metadata/dropdown/v1/get-utility-company-list");
            requestHeader.addProperty("requestSource", "collector-app");
            requestHeader.addProperty("requestSourceService", "get-transaction-list");
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString prints the current moment in ISO-8601 form in UTC, so
            // requestTime reflects when the header was built, not when it is sent.
            requestHeader.addProperty("requestTime", Instant.now().toString());
            // Unlike the other headers, this one sends the number -1 here instead of the
            // configured requestTimeoutInSeconds, so it serializes as a JSON number rather than a
            // string.
            requestHeader.addProperty("requestTimeoutInSeconds", -1);
            // The configured fields are turned into strings with toString, so they appear in the
            // JSON as quoted strings, not numbers.
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any addProperty above had thrown, the catch only prints the trace and the object
        // built so far is still serialized and returned.
        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /**
     * No meta fields are needed for the dropdown call, so the result is the text of an empty
     * object, {}, before replaceStrings runs on it.
     */
    public static String getMetaForGetUtilityCompanyList() {

        JsonObject requestMeta = new JsonObject();

        return AppUtils.replaceStrings(requestMeta.toString());
    }

    public static String getBodyForGetUtilityCompanyList() {

        JsonObject requestBody = new JsonObject();
        // The DAO lookup sits outside the try, so an exception from it reaches the caller; only
        // failures in the getBody() calls below are caught.
        AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {

            // If getBody() returns null, this first line throws, the catch prints it, and the
            // method returns the text of an empty object.
            requestBody.addProperty("agentOid", response.getBody().getAgentOid());
            requestBody.addProperty("branchOid", response.getBody().getBranchOid());
            requestBody.addProperty("servicePointOid", response.getBody().getServicePointOid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBody.toString());
    }

    /**
     * Header for the zone-list call; apart from the path strings, it differs from the company-list
     * header only in using the configured timeout value.
     */
    public static String getHeaderForGetZoneListByCompanyOid(Context context) {

        JsonObject requestHeader = new JsonObject();
        try {

            requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", "metadata/dropdown/v1/get-zone-list-by-utility-company");
            requestHeader.addProperty("requestSource", "collector-app");
            requestHeader.addProperty("requestSourceService", "get-zone-list-by-utility-company");
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeader.addProperty("requestTime", Instant.now().toString());
            requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /**
     * Empty meta, the same as for the company-list call.
     */
    public static String getMetaForGetZoneListByCompanyOid() {

        JsonObject requestMeta = new JsonObject();

        return AppUtils.replaceStrings(requestMeta.toString());
    }

    /**
     * Body of the zone-list call: the chosen company's oid plus the agent, branch and service
     * point oids from the role-info response.
     */
    public static String getBodyForGetZoneList(String companyOid) {
        JsonObject requestBody = new JsonObject();
        AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {

            // companyOid is added before the role-info fields, so if getBody() fails the result is
            // still {"companyOid":...} with only that key.
            requestBody.addProperty("companyOid", companyOid);
            requestBody.addProperty("agentOid", response.getBody().getAgentOid());
            requestBody.addProperty("branchOid", response.getBody().getBranchOid());
            requestBody.addProperty("servicePointOid", response.getBody().getServicePointOid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBody.toString());
    }

    /**
     * Header for the account lookup by bank account number; same shape as the other headers, with
     * its own requestType path.
     */
    public static String getHeaderForAccountSearch(Context context) {

        JsonObject requestHeader = new JsonObject();
        try {

            requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", "bill-collection/electricity-reb/v1/get-account-detail-by-bank-account-no");
            requestHeader.addProperty("requestSource", "collector-app");
            requestHeader.addProperty("requestSourceService", "bill-collection");
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeader.addProperty("requestTime", Instant.now().toString());
            requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /**
     * Meta used by account search, validate and pay alike: the caller's in-app processing time,
     * written as a JSON number, and the same fixed menuId string.
     */
    public static String getMetaForAccountSearch(long processingTimeInApps) {

        JsonObject requestMeta = new JsonObject();

        try {

            requestMeta.addProperty("processingTimeInApp", processingTimeInApps);
            requestMeta.addProperty("menuId", "REBCompanyListActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestMeta.toString());
    }

    /**
     * Uses org.json rather than Gson; org.json's put removes the key when the value is null, which
     * is why each nullable field falls back to "" to keep the key present.
     */
    public static String getBodyForAccountSearch(AccountSearchRequestBody accountSearchRequestBody) {
        org.json.JSONObject requestBody = new org.json.JSONObject();

        // Lookup outside the try, as in the dropdown bodies, so DAO failures propagate to the
        // caller.
        AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {

            // Example: a model with no bank account number yields "bankAccountNo":"" rather than
            // dropping the key.
            requestBody.put("bankAccountNo", accountSearchRequestBody.getBankAccountNo() != null ? accountSearchRequestBody.getBankAccountNo() : "");
            // loginId is read from static state with no fallback, so when it is null the key is
            // left out of the body.
            requestBody.put("loginId", StaticData.loginId); //loginId

            // userName is the agent staff name from the role-info response, not from the request
            // model.
            requestBody.put("userName", response.getBody().getAgentStaffName() != null ? response.getBody().getAgentStaffName() : "");
            requestBody.put("roleId", accountSearchRequestBody.getRoleId() != null ? accountSearchRequestBody.getRoleId() : "");
            // The model's service client device address is sent under the name
            // clientDeviceIdentifierId.
            requestBody.put("clientDeviceIdentifierId", accountSearchRequestBody.getServiceClientDeviceAddress() != null ? accountSearchRequestBody.getServiceClientDeviceAddress() : "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBody.toString());
    }

    public static String getHeaderForValidateUtilityBill(Context context) {

        JsonObject requestHeader = new JsonObject();
        try {

            requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", "bill-collection/electricity-reb/v1/validate-utilitybill");
            requestHeader.addProperty("requestSource", "collector-app");
            requestHeader.addProperty("requestSourceService", "bill-collection");
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeader.addProperty("requestTime", Instant.now().toString());
            requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestHeader.toString());
    }

    public static String getMetaForValidateUtilityBill(long processingTimeInApps) {

        JsonObject requestMeta = new JsonObject();

        try {

            requestMeta.addProperty("processingTimeInApp", processingTimeInApps);
            requestMeta.addProperty("menuId", "REBCompanyListActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestMeta.toString());
    }

    /**
     * Everything runs in one try block, so an exception stops every put after it while keeping
     * those before it; reordering the puts changes which fields survive a failure.
     */
    public static String getBodyForValidateUtilityBill(ValidateUtilityBillRequestBody validateUtilityBillRequestBody) {
        org.json.JSONObject requestBody = new org.json.JSONObject();

        try {

            requestBody.put("companyOid", validateUtilityBillRequestBody.getCompanyId() != null ? validateUtilityBillRequestBody.getCompanyId() : "");
            requestBody.put("zoneId", validateUtilityBillRequestBody.getZoneId() != null ? validateUtilityBillRequestBody.getZoneId() : "");
            requestBody.put("zoneName", validateUtilityBillRequestBody.getZoneName() != null ? validateUtilityBillRequestBody.getZoneName() : "");
            requestBody.put("dueDate", validateUtilityBillRequestBody.getDueDate() != null ? validateUtilityBillRequestBody.getDueDate() : "");
            requestBody.put("lastPaymentDate", validateUtilityBillRequestBody.getLastPaymentDate() != null ? validateUtilityBillRequestBody.getLastPaymentDate() : "");
            // The months go through Arrays.asList into a JSONArray so the body carries them as a
            // JSON array.
            requestBody.put("billPaymentMonths", new JSONArray(Arrays.asList(validateUtilityBillRequestBody.getBillPaymentMonths())));
            requestBody.put("customerMobileNo", validateUtilityBillRequestBody.getCustomerMobileNumber() != null ? validateUtilityBillRequestBody.getCustomerMobileNumber() : "");
            requestBody.put("billReferenceNumber", validateUtilityBillRequestBody.getBillReferenceNumber() != null ? validateUtilityBillRequestBody.getBillReferenceNumber() : "");
            requestBody.put("rebAccountNumber", validateUtilityBillRequestBody.getRebAccountNumber() != null ? validateUtilityBillRequestBody.getRebAccountNumber() : "");
            // The amounts and the revenue count are put as returned, without a "" fallback.
            requestBody.put("vatAmount", validateUtilityBillRequestBody.getVatAmount());
            requestBody.put("netBillAmount", validateUtilityBillRequestBody.getNetBillAmount());
            requestBody.put("totalBillAmount", validateUtilityBillRequestBody.getTotalBillAmount());
            requestBody.put("revenueCount", validateUtilityBillRequestBody.getRevenueCount());

            requestBody.put("loginId", StaticData.loginId); //loginId
            requestBody.put("roleId", validateUtilityBillRequestBody.getRoleId() != null ? validateUtilityBillRequestBody.getRoleId() : "");
            // The role-info lookup is inside the try here, so if it or getBody() fails,
            // agentStaffOid and every field after it are missing while the bill fields above
            // remain.
            AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            // No fallback, so a null staff oid means the key is left out.
            requestBody.put("agentStaffOid", response.getBody().getAgentStaffOid());

            // agentOid, branch and service point come from the request model here, not from role
            // info as in the dropdown bodies.
            requestBody.put("agentOid", validateUtilityBillRequestBody.getAgentId() != null ? validateUtilityBillRequestBody.getAgentId() : "");

            requestBody.put("bankOid", validateUtilityBillRequestBody.getBankId() != null ? validateUtilityBillRequestBody.getBankId() : "");
            requestBody.put("branchOid", validateUtilityBillRequestBody.getBranchId() != null ? validateUtilityBillRequestBody.getBranchId() : "");
            requestBody.put("servicePointOid", validateUtilityBillRequestBody.getServicePointId() != null ? validateUtilityBillRequestBody.getServicePointId() : "");
            requestBody.put("serviceTerminalOid", validateUtilityBillRequestBody.getServiceTerminalId() != null ? validateUtilityBillRequestBody.getServiceTerminalId() : "");
            requestBody.put("clientDeviceIdentifierId", validateUtilityBillRequestBody.getServiceClientDeviceAddress() != null ? validateUtilityBillRequestBody.getServiceClientDeviceAddress() : "");
            // The model's biometric device address is sent under the name fingerprintIdentifierId.
            requestBody.put("fingerprintIdentifierId", validateUtilityBillRequestBody.getBiometricDeviceAddress() != null ? validateUtilityBillRequestBody.getBiometricDeviceAddress() : "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBody.toString());
    }

    /**
     * Same body as getBodyForValidateUtilityBill, built field for field, then extended with the
     * customer's bank account number and an operation-instruction object.
     */
    public static String getBodyForValidateUtilityBillOfEnrolledCustomer(ValidateUtilityBillRequestBody validateUtilityBillRequestBody, String bankAccountNo, JSONObject aoiJSON) {
        JSONObject requestBody = new JSONObject();

        try {

            requestBody.put("companyOid", validateUtilityBillRequestBody.getCompanyId() != null ? validateUtilityBillRequestBody.getCompanyId() : "");
            requestBody.put("zoneId", validateUtilityBillRequestBody.getZoneId() != null ? validateUtilityBillRequestBody.getZoneId() : "");
            requestBody.put("zoneName", validateUtilityBillRequestBody.getZoneName() != null ? validateUtilityBillRequestBody.getZoneName() : "");
            requestBody.put("dueDate", validateUtilityBillRequestBody.getDueDate() != null ? validateUtilityBillRequestBody.getDueDate() : "");
            requestBody.put("lastPaymentDate", validateUtilityBillRequestBody.getLastPaymentDate() != null ? validateUtilityBillRequestBody.getLastPaymentDate() : "");
            requestBody.put("billPaymentMonths", new JSONArray(Arrays.asList(validateUtilityBillRequestBody.getBillPaymentMonths())));
            requestBody.put("customerMobileNo", validateUtilityBillRequestBody.getCustomerMobileNumber() != null ? validateUtilityBillRequestBody.getCustomerMobileNumber() : "");
            requestBody.put("billReferenceNumber", validateUtilityBillRequestBody.getBillReferenceNumber() != null ? validateUtilityBillRequestBody.getBillReferenceNumber() : "");
            requestBody.put("rebAccountNumber", validateUtilityBillRequestBody.getRebAccountNumber() != null ? validateUtilityBillRequestBody.getRebAccountNumber() : "");
            requestBody.put("vatAmount", validateUtilityBillRequestBody.getVatAmount());
            requestBody.put("netBillAmount", validateUtilityBillRequestBody.getNetBillAmount());
            requestBody.put("totalBillAmount", validateUtilityBillRequestBody.getTotalBillAmount());
            requestBody.put("revenueCount", validateUtilityBillRequestBody.getRevenueCount());

            requestBody.put("loginId", StaticData.loginId); //loginId
            requestBody.put("roleId", validateUtilityBillRequestBody.getRoleId() != null ? validateUtilityBillRequestBody.getRoleId() : "");
            // Role-info lookup inside the try, as in the plain validate body.
            AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            requestBody.put("agentStaffOid", response.getBody().getAgentStaffOid());

            requestBody.put("agentOid", validateUtilityBillRequestBody.getAgentId() != null ? validateUtilityBillRequestBody.getAgentId() : "");

            requestBody.put("bankOid", validateUtilityBillRequestBody.getBankId() != null ? validateUtilityBillRequestBody.getBankId() : "");
            requestBody.put("branchOid", validateUtilityBillRequestBody.getBranchId() != null ? validateUtilityBillRequestBody.getBranchId() : "");
            requestBody.put("servicePointOid", validateUtilityBillRequestBody.getServicePointId() != null ? validateUtilityBillRequestBody.getServicePointId() : "");
            requestBody.put("serviceTerminalOid", validateUtilityBillRequestBody.getServiceTerminalId() != null ? validateUtilityBillRequestBody.getServiceTerminalId() : "");
            requestBody.put("clientDeviceIdentifierId", validateUtilityBillRequestBody.getServiceClientDeviceAddress() != null ? validateUtilityBillRequestBody.getServiceClientDeviceAddress() : "");
            requestBody.put("fingerprintIdentifierId", validateUtilityBillRequestBody.getBiometricDeviceAddress() != null ? validateUtilityBillRequestBody.getBiometricDeviceAddress() : "");
            // Put without a fallback, so a null bankAccountNo leaves customerBankAccountNo out of
            // the body.
            requestBody.put("customerBankAccountNo", bankAccountNo);
            // The instruction object is turned into text first, so the body carries it as a JSON
            // string holding JSON, not as a nested object. A null aoiJSON throws here; since this
            // is the last put, every other field is already present when the catch runs.
            requestBody.put("accountOperationInstruction", aoiJSON.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestBody.toString());
    }

    /**
     * Header for the payment call; it is the only header that records its id and carries trace
     * data.
     */
    public static String getHeaderForPayUtilityBill(Context context) {

        JsonObject requestHeader = new JsonObject();
        try {

            // The id is generated once and used both for the stored static value and for the
            // header, so the two always match. Each call overwrites the stored value, so after
            // building two pay headers only the latest id remains.
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            requestHeader.addProperty("requestId", requestID);
            requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            requestHeader.addProperty("requestType", "bill-collection/electricity-reb/v1/pay-utilitybill");
            requestHeader.addProperty("requestSource", "collector-app");
            requestHeader.addProperty("requestSourceService", "bill-collection");
            requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            requestHeader.addProperty("requestTime", Instant.now().toString());
            requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount are taken from RequestIDHandler's record of the previous
            // request, so they depend on what that handler holds when the header is built.
            requestHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            requestHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /**
     * Same meta shape as account search and validate.
     */
    public static String getMetaForPayUtilityBill(long processingTimeInApps) {

        JsonObject requestMeta = new JsonObject();

        try {

            requestMeta.addProperty("processingTimeInApp", processingTimeInApps);
            requestMeta.addProperty("menuId", "REBCompanyListActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(requestMeta.toString());
    }

    /**
     * Payment body; the bill fields mirror the validate body, with userName added and the bank
     * account number and instruction made optional.
     */
    public static String getBodyForPayUtilityBill(PayUtilityBillRequestBody payUtilityBillRequestBody, String bankAccNo, String aoi) {
        org.json.JSONObject requestBody = new org.json.JSONObject();

        // Lookup outside the try, so a DAO failure propagates; it supplies userName below.
        AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {

            requestBody.put("companyOid", payUtilityBillRequestBody.getCompanyId() != null ? payUtilityBillRequestBody.getCompanyId() : "");
            requestBody.put("zoneId", payUtilityBillRequestBody.getZoneId() != null ? payUtilityBillRequestBody.getZoneId() : "");
            requestBody.put("zoneName", payUtilityBillRequestBody.getZoneName() != null ? payUtilityBillRequestBody.getZoneName() : "");
            requestBody.put("dueDate", payUtilityBillRequestBody.getDueDate() != null ? payUtilityBillRequestBody.getDueDate() : "");
            requestBody.put("lastPaymentDate", payUtilityBillRequestBody.getLastPaymentDate() != null ? payUtilityBillRequestBody.getLastPaymentDate() : "");
            requestBody.put("billPaymentMonths", new JSONArray(Arrays.asList(payUtilityBillRequestBody.getBillPaymentMonths())));
            requestBody.put("billReferenceNumber", payUtilityBillRequestBody.getBillReferenceNumber() != null ? payUtilityBillRequestBody.getBillReferenceNumber() : "");
            requestBody.put("customerMobileNo", payUtilityBillRequestBody.getCustomerMobileNumber() != null ? payUtilityBillRequestBody.getCustomerMobileNumber() : "");
            requestBody.put("rebAccountNumber", payUtilityBillRequestBody.getRebAccountNumber() != null ? payUtilityBillRequestBody.getRebAccountNumber() : "");
            requestBody.put("vatAmount", payUtilityBillRequestBody.getVatAmount());
            requestBody.put("netBillAmount", payUtilityBillRequestBody.getNetBillAmount());
            requestBody.put("totalBillAmount", payUtilityBillRequestBody.getTotalBillAmount());
            requestBody.put("revenueCount", payUtilityBillRequestBody.getRevenueCount());

            requestBody.put("loginId", StaticData.loginId); //loginId
            requestBody.put("roleId", payUtilityBillRequestBody.getRoleId() != null ? payUtilityBillRequestBody.getRoleId() : "");
            // agentStaffOid comes from a second, separate DAO lookup rather than from the response
            // obtained above.
            requestBody.put("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());

            requestBody.put("agentOid", payUtilityBillRequestBody.getAgentId() != null ? payUtilityBillRequestBody.getAgentId() : "");

            requestBody.put("bankOid", payUtilityBillRequestBody.getBankId() != null ? payUtilityBillRequestBody.getBankId() : "");
            requestBody.put("branchOid", payUtilityBillRequestBody.getBranchId() != null ? payUtilityBillRequestBody.getBranchId() : "");
            requestBody.put("servicePointOid", payUtilityBillRequestBody.getServicePointId() != null ? payUtilityBillRequestBody.getServicePointId() : "");
            requestBody.put("serviceTerminalOid", payUtilityBillRequestBody.getServiceTerminalId() != null ? payUtilityBillRequestBody.getServiceTerminalId() : "");
            requestBody.put("clientDeviceIdentifierId", payUtilityBillRequestBody.getServiceClientDeviceAddress() != null ? payUtilityBillRequestBody.getServiceClientDeviceAddress() : "");
            requestBody.put("fingerprintIdentifierId", payUtilityBillRequestBody.getBiometricDeviceAddress() != null ? payUtilityBillRequestBody.getBiometricDeviceAddress() : "");
            // userName falls back to "" when the role info has no agent staff name.
            requestBody.put("userName", response.getBody().getAgentStaffName() != null ? response.getBody().getAgentStaffName() : "");
            // Unlike the enrolled validate body, the bank account number and the instruction are
            // simply skipped when null. The instruction arrives here already as a string, so it is
            // sent exactly as the caller built it.
            if(bankAccNo != null){
                requestBody.put("customerBankAccountNo", bankAccNo);
            }
            if(aoi != null){
                requestBody.put("accountOperationInstruction", aoi);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text returned still holds every field put before any exception, as in the other
        // builders.
        return AppUtils.replaceStrings(requestBody.toString());
    }
}
