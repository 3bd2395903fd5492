/*
 * Builds the JSON header, meta and body strings for two DPDC postpaid calls: fetching a bill by
 * customer id, then paying it. Both headers mix fixed type and source strings with shared values
 * from AuthorizationRequestField. The pay header also records its request id and continues the
 * previous request's trace. Body fields come from the stored role-id enquiry objects, and the pay
 * body also reads the stored get-context result, so the fetch result must be stored before the pay
 * body is built. Every method passes its serialized JSON through AppUtils.replaceStrings before
 * returning it.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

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
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;
import org.json.JSONObject;

public class DPDCPostpaidBillRequestCreator {
    /**
     * Log tag from the simple class name, used by the debug log in the fetch body builder.
     */
    public static final String TAG = DPDCPostpaidBillRequestCreator.class.getSimpleName();

    /**
     * Builds the fetch header from a newly generated request id, the shared client, version,
     * timeout and retry values, and fixed strings naming the get-utilitybill-by-customerid
     * service.
     */
    public static String getHeaderForDPDCPostpaidBillGetContext(Context context) {
        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "bill-collection/dpdc-postpaid-bill/v1/get-utilitybill-by-customerid");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-utilitybill-by-customerid");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // The request time is the current instant in Joda's ISO-8601 UTC text form, taken when
            // the header is built rather than when it is sent.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            // A failure is only printed, and the header built up to that point is still returned,
            // so a missing key points here rather than to a thrown error.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * The fetch call sends an empty meta object, serialized as {} before the replacement pass.
     */
    public static String getMetaForDPDCPostpaidBillGetContext() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Combines the caller's customer id and bill month with the login id and the agent, bank,
     * branch, service point, terminal, device and fingerprint identifiers from the stored role-id
     * enquiry response.
     */
    public static String getBodyForDPDCPostpaidBillGetContext(String customerId, String billYearMonth) {
        JsonObject body = new JsonObject();
        AmpereEnquiryGetInfoByRoleIDRequestModelDAO ampereEnquiryGetInfoByRoleIDRequestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();

        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

        // The role id is read before the try, so a null stored request or body here throws to the
        // caller, while the response getters below run inside the try.
        String roleId = ampereEnquiryGetInfoByRoleIDRequestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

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
            body.addProperty("billYearMonth", billYearMonth);
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

        } catch (Exception e) {
            // A failure inside the try keeps the fields added before it and drops the rest.
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Builds the pay header, which differs from the fetch header in its type and service strings,
     * in recording its request id, and in carrying a trace id and hop count.
     */
    public static String getHeaderForDPDCPostpaidBillSubmitRequest(Context context) {
        JsonObject header = new JsonObject();
        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            // The id goes into a static RequestIDHandler field before the header is filled, so it
            // is recorded even if a later addProperty fails.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "bill-collection/dpdc-postpaid-bill/v1/pay-utilitybill");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "pay-utilitybill");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

            // The trace id and hop count come from RequestIDHandler's record of the previous
            // request, and the fetch header sends neither.
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForDPDCPostpaidBillSubmitRequest() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Builds the pay body with org.json rather than Gson, taking the customer id and bill month
     * from the stored get-context result; revenueCount goes in as a JSON number.
     */
    public static String getBodyForDPDCPostpaidBillSubmitRequest(String mobileNo, int revenueCount) {
        JSONObject body = new JSONObject();
        AmpereEnquiryGetInfoByRoleIDRequestModelDAO ampereEnquiryGetInfoByRoleIDRequestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleId = ampereEnquiryGetInfoByRoleIDRequestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
        // Both stored objects are looked up before the try and their getBody calls run inside it,
        // so a missing body is printed and yields a partial body.
        DPDCPostpaidBillEnquiryGetContextResultDAO dpdcPostpaidBillEnquiryGetContextResultDAO = new DPDCPostpaidBillEnquiryGetContextResultDAO();
        DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult = dpdcPostpaidBillEnquiryGetContextResultDAO.getDPDCPostpaidBillEnquiryGetContextResultObject();

        try {

            body.put("customerId", dpdcPostpaidBillEnquiryGetContextResult.getBody().getCustomerId());
            body.put("billYearMonth", dpdcPostpaidBillEnquiryGetContextResult.getBody().getBillYearMonth());

            // userName is the agent staff name from the role-id response, a field the fetch body
            // does not send.
            body.put("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            body.put("loginId", StaticData.loginId);
            body.put("roleId", roleId);
            // org.json put with a null value removes the key, so a null mobileNo is left out
            // instead of being sent as null.
            body.put("mobileNo", mobileNo);
            body.put("revenueCount", revenueCount);

            body.put("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.put("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.put("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.put("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.put("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.put("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.put("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.put("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

        } catch (Exception e) {
            // A JSONException from put lands here along with any runtime failure, and the fields
            // already put are still returned.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(body.toString());
    }


}
