/*
 * Builds the three JSON strings, header, meta and body, for two teller-app calls: a verify-amount
 * check and a vending-token submit. Each builder starts from an empty object, fills it with fixed
 * request values, the device and agent profile read from the Ampere enquiry DAOs, and the caller's
 * meter number and amount, then passes the text through AppUtils.replaceStrings. The submit header
 * writes its new request id into RequestIDHandler's static field and copies the trace id and hop
 * count from the previous request there. Any exception inside a try block is printed and
 * swallowed, so the caller receives whatever properties were added before the failure.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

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

public class BPDBPrepaidBillRequestCreator {

    /**
     * Log tag taken from the simple class name, used for the debug line in the verify body
     * builder.
     */
    public static final String TAG = BPDBPrepaidBillRequestCreator.class.getSimpleName();

    /**
     * All builders are static, so no instance is needed to call them.
     */
    public BPDBPrepaidBillRequestCreator() {
    }

    /**
     * The requestId comes from AppUtils for each call, and the requestTime is Joda's ISO-8601 text
     * of the current instant in UTC.
     */
    public static String getHeaderForBPDBPrepaidBillGetContext(Context context) {
        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "bill-collection/bpdb-prepaid-bill/v1/verify-amount");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "verify-amount");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            // A failure here leaves out the remaining keys, so the returned header may lack later
            // fields such as requestRetryCount.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Always yields the text of an empty object, "{}", before replaceStrings runs.
     */
    public static String getMetaForBPDBPrepaidBillGetContext() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Both arguments are sent as JSON strings exactly as given, so the amount is not parsed or
     * checked here.
     */
    public static String getBodyForBPDBPrepaidBillGetContext(String meterNumber, String amount) {
        JsonObject body = new JsonObject();

        // The profile and role id are read here, outside the try, so an exception thrown by the
        // chained calls on the role id line reaches the caller instead of being swallowed.
        AmpereEnquiryGetInfoByRoleIdResponse dao = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
        MetaDataProvider provider = new MetaDataProvider();

        Log.d(TAG, provider.toString());

        try {
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleId);
            body.addProperty("branchOid", dao.getBody().getBranchOid());
            body.addProperty("agentOid", dao.getBody().getAgentOid());
            // With Gson's addProperty, a null value is written out as a JSON null rather than
            // dropped.
            body.addProperty("meterNum", meterNumber);
            body.addProperty("amount",amount);
            body.addProperty("servicePointOid", dao.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", dao.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", dao.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", dao.getBody().getFingerprintIdentifierId());
            body.addProperty("agentStaffOid", dao.getBody().getAgentStaffOid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Unlike the verify header, this one links to the earlier exchange by carrying over its trace
     * id and hop count.
     */
    public static String getHeaderForBPDBPrepaidBillSubmitRequest(Context context) {
        JsonObject header = new JsonObject();

        try {
            String requestId = AppUtils.GetUniqueRequestId(context);
            // Stored in a static field shared across the app, so each call overwrites the id kept
            // from the previous submit header.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
            header.addProperty("requestId", requestId);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "bill-collection/bpdb-prepaid-bill/v1/bpdb-vending-token");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "bpdb-vending-token");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            // Written as a JSON number; if this conversion throws, traceId is already in the
            // header but hopCount is missing.
            header.addProperty("hopCount", Integer.valueOf(RequestIDHandler.getHopCountFromPreviousRequest()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Same empty meta object as the verify call.
     */
    public static String getMetaForBPDBPrepaidBillSubmitRequest() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Uses org.json instead of Gson; JSONObject.put with a null value removes the key, so missing
     * profile values are omitted from this body rather than sent as null.
     */
    public static String getBodyForBPDBPrepaidBillSubmitRequest(BPDBPrepaidBillRequestModel bpdbPrepaidBillRequestModel) {
        JSONObject body = new JSONObject();

        AmpereEnquiryGetInfoByRoleIdResponse dao = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

        try {
            // userName is the one field that the verify body does not send.
            body.put("userName", dao.getBody().getAgentStaffName());
            body.put("loginId", StaticData.loginId);
            body.put("roleId", roleId);
            body.put("branchOid", dao.getBody().getBranchOid());
            body.put("agentOid", dao.getBody().getAgentOid());
            body.put("servicePointOid", dao.getBody().getServicePointOid());
            body.put("serviceTerminalOid", dao.getBody().getServiceTerminalOid());
            body.put("clientDeviceIdentifierId", dao.getBody().getClientDeviceIdentifierId());
            body.put("fingerprintIdentifierId", dao.getBody().getFingerprintIdentifierId());
            body.put("agentStaffOid", dao.getBody().getAgentStaffOid());
            body.put("meterNum", bpdbPrepaidBillRequestModel.getMeterNo());
            // The model keeps the amount as text, so it is sent as a JSON string, matching the
            // verify body.
            body.put("amount", bpdbPrepaidBillRequestModel.getAmount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

}
