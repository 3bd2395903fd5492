/*
 * Builds the JSON strings for four remote operations: the utility company list, the zone list for
 * a company, bill validation and bill payment. Each operation has a separate header, meta and body
 * builder, and every builder passes its serialized JSON through AppUtils.replaceStrings before
 * returning. Headers combine a request ID fetched on each call, fixed request type and source
 * strings, values from AuthorizationRequestField and the current time. Bodies mix caller-supplied
 * values with agent, branch and service point identifiers read from the stored role-ID enquiry
 * response, plus StaticData.loginId. The pay header writes its new request ID into
 * RequestIDHandler and reads trace data from it, so its output depends on that shared state when
 * it runs.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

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
 * All methods are static; apart from the RequestIDHandler fields touched by the pay header, a call
 * reads shared data but keeps nothing between calls.
 */
public class NESCOBillCollectionRequestModelCreator {

    static Gson gson = new Gson();

    /**
     * Differs from the other headers in using requestVersion_2 and a numeric timeout instead of
     * AuthorizationRequestField.requestTimeoutInSeconds.
     */
    public static String getHeaderForGetUtilityCompanyList(Context context) {
        JsonObject headerJson = new JsonObject();

        try {
            // A new ID is fetched on every call, so building the header twice gives two headers,
            // each with whatever ID its own call returned.
            headerJson.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            headerJson.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJson.addProperty("requestType", "metadata/dropdown/v2/get-utility-company-list");
            headerJson.addProperty("requestSource", "collector-app");
            headerJson.addProperty("requestSourceService", "get-utility-company-list");
            headerJson.addProperty("requestVersion", AuthorizationRequestField.requestVersion_2.toString());
            // Joda's Instant.toString gives ISO-8601 text in UTC with milliseconds.
            headerJson.addProperty("requestTime", Instant.now().toString());
            // Written as the JSON number -1, while every other header here writes the timeout as
            // text taken from AuthorizationRequestField.
            headerJson.addProperty("requestTimeoutInSeconds", -1);
            headerJson.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJson.toString());
    }

    /**
     * No properties are added, so the JSON before replaceStrings is the empty object {}.
     */
    public static String getMetaForGetUtilityCompanyList() {
        JsonObject metaJson = new JsonObject();

        return AppUtils.replaceStrings(metaJson.toString());
    }

    public static String getBodyForGetUtilityCompanyList() {
        JsonObject bodyJson = new JsonObject();

        // The DAO lookup runs outside the try, so an exception from it reaches the caller, while
        // failures reading its body inside the try are caught.
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {
            // If the response body is null, this first read throws, the catch prints it, and an
            // empty object {} is returned.
            bodyJson.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            bodyJson.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            bodyJson.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(bodyJson.toString());
    }

    /**
     * Same field set as the validate header, using requestVersion and the shared timeout value as
     * text.
     */
    public static String getHeaderForGetZoneListByCompanyOid(Context context) {
        JsonObject headerJson = new JsonObject();

        try {
            headerJson.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            headerJson.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJson.addProperty("requestType", "metadata/dropdown/v1/get-zone-list-by-utility-company");
            headerJson.addProperty("requestSource", "collector-app");
            headerJson.addProperty("requestSourceService", "get-zone-list-by-utility-company");
            headerJson.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerJson.addProperty("requestTime", Instant.now().toString());
            headerJson.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJson.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJson.toString());
    }

    /**
     * Empty meta: serializes to {} before replaceStrings.
     */
    public static String getMetaForGetZoneListByCompanyOid() {
        JsonObject metaJson = new JsonObject();

        return AppUtils.replaceStrings(metaJson.toString());
    }

    public static String getBodyForGetZoneList(String companyOid) {
        JsonObject bodyJson = new JsonObject();

        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {
            // Added before any role-ID read, so it survives even when a null response body stops
            // the three identifier fields below.
            bodyJson.addProperty("companyOid", companyOid);
            bodyJson.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            bodyJson.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            bodyJson.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(bodyJson.toString());
    }

    /**
     * Unlike the pay header, it carries no traceId or hopCount and leaves RequestIDHandler
     * untouched.
     */
    public static String getHeaderForValidateUtilityBill(Context context) {
        JsonObject headerJson = new JsonObject();

        try {
            headerJson.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            headerJson.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJson.addProperty("requestType", "bill-collection/electricity-nesco/v1/validate-utilitybill");
            headerJson.addProperty("requestSource", "collector-app");
            headerJson.addProperty("requestSourceService", "bill-collection");
            headerJson.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerJson.addProperty("requestTime", Instant.now().toString());
            headerJson.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJson.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJson.toString());
    }

    /**
     * The caller's processing time is stored as a number under the singular key
     * processingTimeInApp, next to a fixed menuId string.
     */
    public static String getMetaForValidateUtilityBill(long processingTimeInApps) {
        JsonObject metaJson = new JsonObject();

        try {
            metaJson.addProperty("processingTimeInApp", processingTimeInApps);
            metaJson.addProperty("menuId", "REBCompanyListActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(metaJson.toString());
    }

    /**
     * Uses org.json's JSONObject, whose put with a null value removes the key instead of storing
     * it, so each nullable string falls back to "" to keep its key in the output.
     */
    public static String getBodyForValidateUtilityBill(ValidateUtilityBillRequestBody validateUtilityBillRequestBody) {
        JSONObject bodyJson = new JSONObject();

        try {
            // Wire keys differ from getter names: companyOid comes from getCompanyId,
            // customerMobileNo from getCustomerMobileNumber, and the *Oid keys further down from
            // the matching get*Id getters.
            bodyJson.put("companyOid", validateUtilityBillRequestBody.getCompanyId() != null ? validateUtilityBillRequestBody.getCompanyId() : "");
            bodyJson.put("zoneId", validateUtilityBillRequestBody.getZoneId() != null ? validateUtilityBillRequestBody.getZoneId() : "");
            bodyJson.put("zoneName", validateUtilityBillRequestBody.getZoneName() != null ? validateUtilityBillRequestBody.getZoneName() : "");
            bodyJson.put("dueDate", validateUtilityBillRequestBody.getDueDate() != null ? validateUtilityBillRequestBody.getDueDate() : "");
            bodyJson.put("lastPaymentDate", validateUtilityBillRequestBody.getDueDate() != null ? validateUtilityBillRequestBody.getDueDate() : "");
            // Arrays.asList wraps the months and JSONArray copies them, so a two-element array
            // becomes a two-element JSON array; this field has no "" fallback, and a failure here
            // skips every later key.
            bodyJson.put("billPaymentMonths", new JSONArray(Arrays.asList(validateUtilityBillRequestBody.getBillPaymentMonths())));
            bodyJson.put("customerMobileNo", validateUtilityBillRequestBody.getCustomerMobileNumber() != null ? validateUtilityBillRequestBody.getCustomerMobileNumber() : "");
            bodyJson.put("billReferenceNumber", validateUtilityBillRequestBody.getBillReferenceNumber() != null ? validateUtilityBillRequestBody.getBillReferenceNumber() : "");
            bodyJson.put("rebAccountNumber", validateUtilityBillRequestBody.getRebAccountNumber() != null ? validateUtilityBillRequestBody.getRebAccountNumber() : "");
            // The four figures are put without fallbacks, in whatever types their getters return.
            bodyJson.put("vatAmount", validateUtilityBillRequestBody.getVatAmount());
            bodyJson.put("netBillAmount", validateUtilityBillRequestBody.getNetBillAmount());
            bodyJson.put("totalBillAmount", validateUtilityBillRequestBody.getTotalBillAmount());
            bodyJson.put("revenueCount", validateUtilityBillRequestBody.getRevenueCount());
            // Taken from the static StaticData.loginId rather than the request object, so it
            // reflects the login stored when this runs.
            bodyJson.put("loginId", StaticData.loginId);
            bodyJson.put("roleId", validateUtilityBillRequestBody.getRoleId() != null ? validateUtilityBillRequestBody.getRoleId() : "");
            // Read through a freshly created DAO; if the stored response or its body is missing,
            // the exception is caught and every later key, agentOid through
            // fingerprintIdentifierId, is left out.
            bodyJson.put("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
            bodyJson.put("agentOid", validateUtilityBillRequestBody.getAgentId() != null ? validateUtilityBillRequestBody.getAgentId() : "");
            bodyJson.put("bankOid", validateUtilityBillRequestBody.getBankId() != null ? validateUtilityBillRequestBody.getBankId() : "");
            bodyJson.put("branchOid", validateUtilityBillRequestBody.getBranchId() != null ? validateUtilityBillRequestBody.getBranchId() : "");
            bodyJson.put("servicePointOid", validateUtilityBillRequestBody.getServicePointId() != null ? validateUtilityBillRequestBody.getServicePointId() : "");
            bodyJson.put("serviceTerminalOid", validateUtilityBillRequestBody.getServiceTerminalId() != null ? validateUtilityBillRequestBody.getServiceTerminalId() : "");
            // The two device keys come from getServiceClientDeviceAddress and
            // getBiometricDeviceAddress, again with "" for null.
            bodyJson.put("clientDeviceIdentifierId", validateUtilityBillRequestBody.getServiceClientDeviceAddress() != null ? validateUtilityBillRequestBody.getServiceClientDeviceAddress() : "");
            bodyJson.put("fingerprintIdentifierId", validateUtilityBillRequestBody.getBiometricDeviceAddress() != null ? validateUtilityBillRequestBody.getBiometricDeviceAddress() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(bodyJson.toString());
    }

    public static String getHeaderForPayUtilityBill(Context context) {
        JsonObject headerJson = new JsonObject();

        try {
            // The new ID is stored in RequestIDHandler's static field before being written to the
            // header, so the same value sits in both; each call overwrites the previous one.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = AppUtils.GetUniqueRequestId(context);

            headerJson.addProperty("requestId", RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID);
            headerJson.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJson.addProperty("requestType", "bill-collection/electricity-nesco/v1/pay-utilitybill");
            headerJson.addProperty("requestSource", "collector-app");
            headerJson.addProperty("requestSourceService", "bill-collection");
            headerJson.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerJson.addProperty("requestTime", Instant.now().toString());
            headerJson.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJson.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount come from whatever RequestIDHandler holds about the previous
            // request at call time, so this header depends on the order in which requests ran.
            headerJson.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            headerJson.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJson.toString());
    }

    /**
     * Same shape as the validate meta: processing time as a number and the same fixed menuId.
     */
    public static String getMetaForPayUtilityBill(long processingTimeInApps) {
        JsonObject metaJson = new JsonObject();

        try {
            metaJson.addProperty("processingTimeInApp", processingTimeInApps);
            metaJson.addProperty("menuId", "REBCompanyListActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(metaJson.toString());
    }

    public static String getBodyForPayUtilityBill(PayUtilityBillRequestBody payUtilityBillRequestBody) {
        JSONObject bodyJson = new JSONObject();

        // Fetched before the try, so a failure in this lookup reaches the caller; a null body only
        // fails later, inside the try.
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {
            bodyJson.put("companyOid", payUtilityBillRequestBody.getCompanyId() != null ? payUtilityBillRequestBody.getCompanyId() : "");
            bodyJson.put("zoneId", payUtilityBillRequestBody.getZoneId() != null ? payUtilityBillRequestBody.getZoneId() : "");
            bodyJson.put("zoneName", payUtilityBillRequestBody.getZoneName() != null ? payUtilityBillRequestBody.getZoneName() : "");
            bodyJson.put("dueDate", payUtilityBillRequestBody.getDueDate() != null ? payUtilityBillRequestBody.getDueDate() : "");
            bodyJson.put("lastPaymentDate", payUtilityBillRequestBody.getDueDate() != null ? payUtilityBillRequestBody.getDueDate() : "");
            bodyJson.put("billPaymentMonths", new JSONArray(Arrays.asList(payUtilityBillRequestBody.getBillPaymentMonths())));
            // Here billReferenceNumber comes before customerMobileNo, the reverse of the validate
            // body, which changes which of the two survives if something between them fails.
            bodyJson.put("billReferenceNumber", payUtilityBillRequestBody.getBillReferenceNumber() != null ? payUtilityBillRequestBody.getBillReferenceNumber() : "");
            bodyJson.put("customerMobileNo", payUtilityBillRequestBody.getCustomerMobileNumber() != null ? payUtilityBillRequestBody.getCustomerMobileNumber() : "");
            bodyJson.put("rebAccountNumber", payUtilityBillRequestBody.getRebAccountNumber() != null ? payUtilityBillRequestBody.getRebAccountNumber() : "");
            bodyJson.put("vatAmount", payUtilityBillRequestBody.getVatAmount());
            bodyJson.put("netBillAmount", payUtilityBillRequestBody.getNetBillAmount());
            bodyJson.put("totalBillAmount", payUtilityBillRequestBody.getTotalBillAmount());
            bodyJson.put("revenueCount", payUtilityBillRequestBody.getRevenueCount());
            bodyJson.put("loginId", StaticData.loginId);
            bodyJson.put("roleId", payUtilityBillRequestBody.getRoleId() != null ? payUtilityBillRequestBody.getRoleId() : "");
            // Uses a second, new DAO lookup, while userName below reads from the response fetched
            // at the start of the method.
            bodyJson.put("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
            bodyJson.put("agentOid", payUtilityBillRequestBody.getAgentId() != null ? payUtilityBillRequestBody.getAgentId() : "");
            bodyJson.put("bankOid", payUtilityBillRequestBody.getBankId() != null ? payUtilityBillRequestBody.getBankId() : "");
            bodyJson.put("branchOid", payUtilityBillRequestBody.getBranchId() != null ? payUtilityBillRequestBody.getBranchId() : "");
            bodyJson.put("servicePointOid", payUtilityBillRequestBody.getServicePointId() != null ? payUtilityBillRequestBody.getServicePointId() : "");
            bodyJson.put("serviceTerminalOid", payUtilityBillRequestBody.getServiceTerminalId() != null ? payUtilityBillRequestBody.getServiceTerminalId() : "");
            bodyJson.put("clientDeviceIdentifierId", payUtilityBillRequestBody.getServiceClientDeviceAddress() != null ? payUtilityBillRequestBody.getServiceClientDeviceAddress() : "");
            bodyJson.put("fingerprintIdentifierId", payUtilityBillRequestBody.getBiometricDeviceAddress() != null ? payUtilityBillRequestBody.getBiometricDeviceAddress() : "");
            // Added last, so any earlier failure drops it; a null staff name becomes "".
            bodyJson.put("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName() != null ? ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(bodyJson.toString());
    }
}
