/*
 * Builds the JSON strings for two backend calls in account activation: a get-context lookup of
 * account details by bank account number, and the activate-account request itself. Each call has
 * its own header, meta and body builder. All of them are static and keep no state, except that the
 * activate header writes to a shared static field of RequestIDHandler. The activation body reads
 * its bank account number from the get-context result, so that lookup must finish first. Each
 * builder passes its serialized object through AppUtils.replaceStrings before returning it.
 */
package net.lorvorix.android.abs.accountactivation.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class AccountActivationRequestCreator {

    /**
     * Most header values come from AuthorizationRequestField constants, plus a fresh request id
     * and the current Joda Instant, which prints as an ISO-8601 UTC timestamp. Any exception is
     * printed and swallowed, so the header is returned with whatever properties were added before
     * the failure.
     */
    public static String getHeaderForAccountActivationGetContext(Context context) {
        JsonObject header = new JsonObject();

        try{
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "account/enquiry/v1/get-account-detail-by-bank-account-no");
            header.addProperty("requestSource", "abs");
            header.addProperty("requestSourceService", "get-account-detail-by-bank-account-no");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Meta for this call is always an empty JSON object.
     */
    public static String getMetaForAccountActivationGetContext() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * The role id comes from the caller, while userName is read from the role-lookup response. A
     * null response or body throws inside the try, so only loginId and roleId are returned.
     */
    public static String getBodyForAccountActivationGetContext(Context context, String accountNumber, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleid) {
        JsonObject body = new JsonObject();
        try{
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleid);
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getUserName());
            body.addProperty("bankAccountNo", accountNumber);
            body.addProperty("clientDeviceIdentifierId", AppUtils.GetDeviceID(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(body.toString());
    }

    public static String getHeaderForActivateAccount(Context context){
        JsonObject header = new JsonObject();

        try{
            // The generated id is stored in RequestIDHandler's static field before it is used. The
            // same value is therefore both sent and kept for code that later reads that field, and
            // each call to this method overwrites it.
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "account/profile/v1/active-account");
            header.addProperty("requestSource", "abs");
            header.addProperty("requestSourceService", "active-account");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            // Integer.valueOf makes hopCount go in as a JSON number.
            header.addProperty("hopCount", Integer.valueOf(RequestIDHandler.getHopCountFromPreviousRequest()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForActivateAccount(){
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForActivateAccount(Context context, String aoi, AccountActivationGetContextResult activationGetContextResult, AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse){
        JsonObject body = new JsonObject();
        try{
            body.addProperty("loginId", StaticData.loginId);
            // A null role id on the request is sent as an empty string, so roleId always holds a
            // string value.
            body.addProperty("roleId", ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId() != null ? ampereEnquiryGetInfoByRoleIdRequest.getBody().getRoleId() : "");
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getUserName());
            // The bank account number comes from the earlier get-context result, not from a
            // parameter. If any link in that chain is null, the body stops here without
            // bankAccountNo, the device id or the operation instruction.
            body.addProperty("bankAccountNo", activationGetContextResult.getBody().getAccountResponse().getBankAccountNo());
            body.addProperty("clientDeviceIdentifierId", AppUtils.GetDeviceID(context));
            body.addProperty("accountOperationInstruction", aoi);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(body.toString());
    }
}
