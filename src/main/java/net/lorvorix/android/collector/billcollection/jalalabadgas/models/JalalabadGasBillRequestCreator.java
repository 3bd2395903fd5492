/*
 * Builds the header, meta and body JSON strings for two gas bill calls: a lookup of bills by
 * customer id and a bill payment. Each method assembles one JSON object and returns its text after
 * passing it through AppUtils.replaceStrings. Both bodies take the role id and the bank, branch,
 * agent and terminal ids from the stored role-info request and response models, and the login id
 * from StaticData. The payment body also reads the stored bill lookup result, so that result needs
 * to be saved first for its fields to appear. The payment header writes its request id into
 * RequestIDHandler, static state shared with other code.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;
import org.json.JSONArray;
import org.json.JSONObject;

public class JalalabadGasBillRequestCreator {

    public static final String TAG = JalalabadGasBillRequestCreator.class.getSimpleName();

    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Lookup header; unlike the payment header it carries no traceId or hopCount. If anything in
     * the try throws, the catch prints it and the header keeps only the fields added before the
     * failure.
     */
    public static String getHeaderForJalalabadGasBillGetContext(Context context) {
        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "bill-collection/gas-jalalabad/v1/get-utilitybill-by-customerid");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-utilitybill-by-customerid");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString gives an ISO-8601 timestamp in UTC.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForJalalabadGasBillGetContext() {
        JsonObject meta = new JsonObject();

        // The lookup meta carries only this menuId; the payment meta is an empty object.
        meta.addProperty("menuId", "JalalabadGasBillEnquiryActivity");
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Only customerId comes from the caller; every other field comes from the stored role-info
     * models or StaticData.
     */
    public static String getBodyForJalalabadGasBillGetContext(String customerId) {
        JsonObject body = new JsonObject();

        // These two lookups sit outside the try, so an exception thrown here reaches the caller
        // instead of being printed.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

        MetaDataProvider metaDataProvider = new MetaDataProvider();
        Log.d(TAG, metaDataProvider.toString());
        try {
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
            body.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("customerId", customerId);
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Payment header; besides the usual fields it sends the traceId and hopCount that
     * RequestIDHandler reports for the previous request.
     */
    public static String getHeaderForJalalabadGasBillSubmitRequest(Context context) {
        JsonObject header = new JsonObject();

        try {
            String requestId = AppUtils.GetUniqueRequestId(context);
            // The new id is stored in a static field before it is sent, so other code can read the
            // id of the latest payment request; each call overwrites the previous value.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
            header.addProperty("requestId", requestId);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "bill-collection/gas-jalalabad/v1/pay-utilitybill");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "pay-utilitybill");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForJalalabadGasBillSubmitRequest() {
        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForJalalabadGasBillSubmitRequest() {
        // Uses org.json JSONObject, whose put declares the checked JSONException handled by the
        // catch below; put with a null value removes the key, so null fields are left out of this
        // body.
        JSONObject body = new JSONObject();

        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

        // Reads the stored bill lookup result; customer, amount and billing month fields come from
        // it, the rest from the role-info models and StaticData.
        JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult = new JalalabadGasBillEnquiryGetContextResultDAO().getJalalabadGasBillEnquiryGetContextResultObject();

        // If any getter or put throws, the remaining fields are skipped and the body is returned
        // with only those added before it.
        try {
            body.put("customerId", jalalabadGasBillEnquiryGetContextResult.getBody().getCustomerId());
            body.put("customerName", jalalabadGasBillEnquiryGetContextResult.getBody().getCustomerName());
            body.put("surcharge", jalalabadGasBillEnquiryGetContextResult.getBody().getSurcharge());
            body.put("billcount", jalalabadGasBillEnquiryGetContextResult.getBody().getBillcount());
            body.put("billAmount", jalalabadGasBillEnquiryGetContextResult.getBody().getBillAmount());
            body.put("paybleAmount", jalalabadGasBillEnquiryGetContextResult.getBody().getPaybleAmount());
            body.put("mobileNo", StaticData.mobileNumber);
            body.put("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            body.put("loginId", StaticData.loginId);
            // A null month list becomes an empty JSONArray, so billingMonths is always present as
            // an array instead of being dropped by put.
            body.put("billingMonths", jalalabadGasBillEnquiryGetContextResult.getBody().getBillingMonths() != null ? new JSONArray(jalalabadGasBillEnquiryGetContextResult.getBody().getBillingMonths()) : new JSONArray());
            body.put("roleId", roleId);
            body.put("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.put("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.put("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.put("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.put("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.put("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.put("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.put("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(body.toString());
    }
}
