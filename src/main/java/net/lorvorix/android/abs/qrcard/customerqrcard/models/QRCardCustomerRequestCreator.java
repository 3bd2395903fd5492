/*
 * Each call is sent as three JSON strings: a header from header(), an empty meta object and a body
 * started by agentContext(), each passed through AppUtils.replaceStrings before being returned.
 * agentContext reads the stored role enquiry request and response and the static login id, so
 * these must be in place before a body is built. Every header gets a fresh request id from
 * AppUtils.GetUniqueRequestId and the current time.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Builds the header, meta and body JSON strings of the customer QR card get-context and
 * verify-and-update calls.
 */
public class QRCardCustomerRequestCreator {

    /**
     * One shared Gson with HTML escaping turned off, so characters such as <, >, = and & in the
     * person's fields stay literal in the body JSON.
     */
    static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    public static String getHeaderForQRCardCustomerContext(Context context) {
        // Unlike the verify-and-update header, this one records no request id and carries no trace
        // id or hop count.
        return AppUtils.replaceStrings(header(AppUtils.GetUniqueRequestId(context), "get-context").toString());
    }

    public static String getMetaForQRCardCustomerContext() {
        // The meta part is always the empty object "{}", still passed through replaceStrings like
        // the other parts.
        JsonObject requestMetaPart = new JsonObject();
        return AppUtils.replaceStrings(requestMetaPart.toString());
    }

    public static String getBodyForQRCardCustomerContext(String customerOid, String bankAccountNo) {
        JsonObject requestBodyPart = agentContext();
        // Added after the agent fields, on the same body object that agentContext returned.
        requestBodyPart.addProperty("customerOid", customerOid);
        requestBodyPart.addProperty("bankAccountNo", bankAccountNo);
        return AppUtils.replaceStrings(requestBodyPart.toString());
    }

    /**
     * Records its request id for get-by-request-id and carries the trace id and hop count of the
     * get-context result.
     */
    public static String getHeaderForQRCardCustomerRequest(Context context) {
        String requestId = AppUtils.GetUniqueRequestId(context);
        // The static field keeps only the latest id, so building another verify-and-update header
        // overwrites it.
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
        JsonObject requestHeader = header(requestId, "verify-and-update");
        // If reading the trace id or hop count throws, the exception is printed and the header
        // goes out without the fields not yet added; a failing trace id lookup leaves out both.
        try {
            requestHeader.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            // Integer.valueOf makes the hop count a JSON number rather than a string.
            requestHeader.addProperty("hopCount", Integer.valueOf(RequestIDHandler.getHopCountFromPreviousRequest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(requestHeader.toString());
    }

    /** The header fields both calls share; the service names the call ("account/qr-code/v1/" + service). */
    private static JsonObject header(String requestId, String service) {
        JsonObject requestHeader = new JsonObject();
        requestHeader.addProperty("requestId", requestId);
        requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
        // For example service "get-context" gives requestType "account/qr-code/v1/get-context",
        // while requestSourceService carries the bare service name.
        requestHeader.addProperty("requestType", "account/qr-code/v1/" + service);
        requestHeader.addProperty("requestSource", "teller-app");
        requestHeader.addProperty("requestSourceService", service);
        requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        // The current instant in joda-time's ISO-8601 text form, in UTC.
        requestHeader.addProperty("requestTime", Instant.now().toString());
        // Timeout and retry count are sent as the string forms of the AuthorizationRequestField
        // values, not as JSON numbers.
        requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
        requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        return requestHeader;
    }

    public static String getMetaForQRCardCustomerRequest() {
        JsonObject requestMetaPart = new JsonObject();
        return AppUtils.replaceStrings(requestMetaPart.toString());
    }

    /** The agent context with the chosen person (customer, branch and fingerprint samples). */
    public static String getBodyForQRCardCustomerRequest(PersonForQRCard personForQRCard) {
        JsonObject requestBodyPart = agentContext();
        // toJsonTree nests the whole PersonForQRCard, querySamples map included, as the "person"
        // object; Gson's default settings leave out its null fields.
        requestBodyPart.add("person", gson.toJsonTree(personForQRCard));
        return AppUtils.replaceStrings(requestBodyPart.toString());
    }

    private static JsonObject agentContext() {
        JsonObject requestBodyPart = new JsonObject();
        // Both stored objects are read before any field is added, so a failure in either read (for
        // example nothing stored) is printed and an empty object is returned; a failure after that
        // keeps only the fields already added.
        try {
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            requestBodyPart.addProperty("loginId", StaticData.loginId);
            requestBodyPart.addProperty("roleId", roleId);
            requestBodyPart.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            requestBodyPart.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            requestBodyPart.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            requestBodyPart.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            requestBodyPart.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            requestBodyPart.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            requestBodyPart.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // userName is taken from the agent staff name of the role response, not from the login
            // id.
            requestBodyPart.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestBodyPart;
    }
}
