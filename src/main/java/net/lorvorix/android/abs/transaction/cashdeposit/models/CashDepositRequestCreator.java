/*
 * Builds the JSON header, meta and body strings for three teller requests: the cash deposit
 * context lookup, the cash deposit submit, and the account search by QR card. Each method fills a
 * Gson JsonObject, converts it to compact text and passes that through AppUtils.replaceStrings.
 * Bodies take staff, branch and device ids from an AmpereEnquiryGetInfoByRoleIdResponse, plus the
 * static StaticData.loginId and MetaDataProvider.fpMatchingMode. The submit header also reads and
 * writes static RequestIDHandler state, so the trace id and hop count it sends depend on what
 * earlier requests left there. A failure while filling an object is only printed, and whatever
 * properties were added before it are still returned.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import android.app.Activity;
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
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class CashDepositRequestCreator {

    /**
     * Log tag used by the debug log in the context body method.
     */
    public static final String TAG = CashDepositRequestCreator.class.getSimpleName();

    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String getHeaderForCashDepositContext(Context context) {
        JsonObject header = new JsonObject();

        try {
            // Gets a fresh request id from AppUtils on each call, so two headers built for the
            // same screen carry different ids.
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // The context header has a fixed request type and source service, while the submit
            // header takes both from its caller.
            header.addProperty("requestType", "transaction/cash-deposit/v1/get-deposit-context");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-deposit-context");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString gives an ISO-8601 timestamp in UTC.
            header.addProperty("requestTime", Instant.now().toString());
            // The AuthorizationRequestField values are sent as their toString text, so the header
            // holds them as JSON strings.
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForCashDepositContext() {
        JsonObject meta = new JsonObject();

        // Both the context and submit metas send the same fixed menu id.
        meta.addProperty("menuId", "CashDepositActivity");
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * The amount arrives as a String and goes out as a JSON string, so "500" is serialised quoted,
     * unlike the numeric amount in the submit body.
     */
    public static String getBodyForCashDepositContext(String accountNumber, String amount,
                                                      AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                      String roleid) {


        JsonObject body = new JsonObject();
        MetaDataProvider metaDataProvider = new MetaDataProvider();
        Log.d(TAG, metaDataProvider.toString());

        try {

            body.addProperty("bankAccountNo", accountNumber);
            body.addProperty("depositAmount", amount);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleid);
            // If getBody() throws, the catch below returns only the fields added so far: account,
            // amount, login and role.
            body.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
            body.addProperty( "printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // fpMatchingMode is read from a static field, so it reflects whatever value was last
            // set anywhere in the app.
            body.addProperty("fpMatchingMode",MetaDataProvider.fpMatchingMode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * The caller picks requestType and sourceService, so one builder serves any submit-style
     * request.
     */
    public static String getHeaderForCashDepositSubmitRequest(Context context, String requestType, String sourceService) {
        JsonObject header = new JsonObject();


        try {
            String requestId = AppUtils.GetUniqueRequestId(context);
            // The new id is kept in a static RequestIDHandler field shared across the app, so each
            // call overwrites the id from the previous one.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
            header.addProperty("requestId", requestId);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", requestType);
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", sourceService);
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // Unlike the context header, this one carries a trace id and hop count from the
            // previous request, linking the submit to the earlier calls.
            header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            header.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForCashDepositSubmitRequest() {
        JsonObject meta = new JsonObject();

        meta.addProperty("menuId", "CashDepositActivity");

        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForCashDepositSubmitRequest(Activity activity, String accountNumber, double depositAmount,
                                                            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                            String roleid, CashDepositBearerInfo cashDepositBearerInfo) {

        JsonObject body = new JsonObject();

        try {
            // A new MenuManagerV2 is made per call, and it looks up the latest board menu item for
            // this activity.
            MenuManagerV2 menuManagerV2 = new MenuManagerV2();

            // bearer details are only sent for the bearer deposit menu
            if(menuManagerV2.getLatestBoardMenuItem(activity).getMenuText().equalsIgnoreCase("Bearer Deposit")){

                body.addProperty("bearerName", cashDepositBearerInfo.getBearerName());
                body.addProperty("bearerMobileNo", cashDepositBearerInfo.getBearerMobileNo());
                body.addProperty("bearerPhotoIdType", cashDepositBearerInfo.getBearerPhotIDType());
                body.addProperty("bearerPhotoIdNumber", cashDepositBearerInfo.getBearerPhotoIDNumber());
                body.addProperty("bearerPhoto",cashDepositBearerInfo.getBearerPhoto());
            }

            body.addProperty("loginId",StaticData.loginId );
            body.addProperty("roleId", roleid);
            // The submit body sends the staff name as userName, which the context body leaves out.
            body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            body.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            body.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());


            // The value is the two-character string "{}", so the JSON holds
            // "accountOperationInstruction":"{}" rather than a nested object.
            body.addProperty("accountOperationInstruction", "{}");
            body.addProperty("bankAccountNo", accountNumber);
            // A double is sent as a JSON number, so 1500 appears as 1500.0.
            body.addProperty("depositAmount", depositAmount);
            body.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);
            // The card device id is added after the amount fields here, but the printer device id
            // above is present in both deposit bodies.
            body.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());

        } catch (Exception e) {
            e.printStackTrace();
        }


        return AppUtils.replaceStrings(body.toString());
    }

    public static String getHeaderForQRCardContext(Context context) {
        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // The QR card header uses an account enquiry request type rather than a cash deposit
            // one.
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

        // This meta is the empty object {} with no menuId, unlike the two deposit metas.
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * Unlike the deposit bodies, the role info and role id are loaded here through their DAOs
     * instead of being passed in.
     */
    public static String getBodyForQRCardContext(String qrCardCode) {


        JsonObject body = new JsonObject();

        try {

            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            // The role id comes from the stored role request's body, so a missing stored request
            // leaves the body empty through the catch.
            String roleid = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            // The search key is fixed to QrCard, and the scanned code goes out unchanged as the
            // search value.
            body.addProperty("searchBy", "QrCard");
            body.addProperty("searchValue", qrCardCode);
            body.addProperty("loginId", StaticData.loginId);
            body.addProperty("roleId", roleid);
            // No bankOid, card device or printer device id is sent for the QR search.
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
}
