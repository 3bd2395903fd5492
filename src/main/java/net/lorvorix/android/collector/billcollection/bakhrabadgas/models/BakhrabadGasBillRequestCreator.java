/*
 * Builds the JSON request strings for three gas bill operations: fetching a customer's bills,
 * fetching payment detail for chosen billing months, and paying. Each operation has a header
 * method, a meta method and a body method, and every result is passed through
 * AppUtils.replaceStrings before it is returned. Body methods take agent, branch and terminal
 * identifiers from a stored role-info response and the login id from StaticData; the later two
 * bodies also read the customer id from StaticData, so these static values must be set before the
 * bodies are built. The pay header stores its request id in RequestIDHandler and copies the trace
 * id and hop count from RequestIDHandler's previous-request getters.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import java.util.List;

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

public class BakhrabadGasBillRequestCreator {
    /**
     * Log tag used by the Log.d calls in the first two body methods.
     */
    public static final String TAG = BakhrabadGasBillRequestCreator.class.getSimpleName();

    public static String getHeaderForBakhrabadGasBillGetContext(Context mActivity)
    {
        JsonObject headerJson = new JsonObject();

        // Any exception stops further fields from being added, but the partly filled object is
        // still returned, so the caller gets an incomplete header instead of an error.
        try {
            // A fresh request id is requested on every call, so two headers built for the same
            // fetch do not share an id.
            headerJson.addProperty("requestId", AppUtils.GetUniqueRequestId(mActivity));
            headerJson.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJson.addProperty("requestType", "bill-collection/gas-bakhrabad/v2/get-utilitybill-by-customerid");
            headerJson.addProperty("requestSource", "teller-app");
            headerJson.addProperty("requestSourceService","get-utilitybill-by-customerid");
            headerJson.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives an ISO-8601 UTC timestamp taken at the moment the
            // header is built.
            headerJson.addProperty("requestTime", Instant.now().toString());
            headerJson.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJson.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJson.toString());
    }

    public static String getMetaForBakhrabadGasBillGetContext()
    {
        JsonObject metaDataJson = new JsonObject();

        // No properties are ever added, so the serialized form is always an empty JSON object
        // before replaceStrings.
        return AppUtils.replaceStrings(metaDataJson.toString());
    }

    public static String getBodyForBakhrabadGasBillGetContext(String customerID, String mobileNo)
    {
        JsonObject bodyJson = new JsonObject();
        // The role-info response and the role id come from separate DAO objects. Both getBody()
        // chains run outside the try block, so a null there throws to the caller instead of being
        // printed.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

        MetaDataProvider metaDataProvider = new MetaDataProvider();

        Log.d(TAG, metaDataProvider.toString());

        try {
            // The login id is a static global, so it must be set, for example at login, before
            // this body is built.
            bodyJson.addProperty("loginId", StaticData.loginId);
            bodyJson.addProperty("roleId", roleID);
            bodyJson.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            bodyJson.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            bodyJson.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            // Customer id and mobile number come from the parameters here, while the
            // payment-detail and pay bodies read the customer id from StaticData.
            bodyJson.addProperty("customerId", customerID);
            bodyJson.addProperty("mobileNo", mobileNo);
            bodyJson.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            bodyJson.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            bodyJson.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            bodyJson.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            bodyJson.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(bodyJson.toString());
    }

    /*******key_word payment_detail_get_creator**********/

    public static String getHeaderForBakhrabadGasBillGetPayentDetail(Context mActivity)
    {
        JsonObject headerJson = new JsonObject();

        try {
            headerJson.addProperty("requestId", AppUtils.GetUniqueRequestId(mActivity));
            headerJson.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJson.addProperty("requestType", "bill-collection/gas-bakhrabad/v2/get-payment-detail");
            headerJson.addProperty("requestSource", "teller-app");
            headerJson.addProperty("requestSourceService","get-payment-detail");
            headerJson.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerJson.addProperty("requestTime", Instant.now().toString());
            headerJson.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJson.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJson.toString());
    }

    public static String getMetaForBakhrabadGasBillGetPayentDetail()
    {
        JsonObject metaDataJson = new JsonObject();

        return AppUtils.replaceStrings(metaDataJson.toString());
    }

    public static String getBodyForBakhrabadGasBillGetPayentDetail(BakhrabadGasBillEnquiryResponseBody bakhrabadGasBillEnquiryResponseBody, List<String> list)
    {
        // This uses org.json's JSONObject so a JSONArray can be stored. Its put removes the key
        // when the value is null, so absent identifiers are left out of the output.
        JSONObject bodyJson = new JSONObject();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
        MetaDataProvider metaDataProvider = new MetaDataProvider();

        Log.d(TAG, metaDataProvider.toString());

        try {
            bodyJson.put("loginId", StaticData.loginId);
            bodyJson.put("roleId", roleID);
            bodyJson.put("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());

            bodyJson.put("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            bodyJson.put("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            // The customer id is read from StaticData, not from a parameter, so it must hold the
            // customer whose bills were fetched.
            bodyJson.put("customerId", StaticData.customerId);
            bodyJson.put("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            bodyJson.put("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            bodyJson.put("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            bodyJson.put("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            bodyJson.put("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // The month strings keep the list's order; a list of two months becomes a two-element
            // JSON array.
            bodyJson.put( "billingMonths", new JSONArray(list));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(bodyJson.toString());
    }

    public static String getHeaderForBakhrabadGasBillSubmitRequest(Context context)
    {
        JsonObject headerJson = new JsonObject();

        try {
            // The id is kept in a local so the same value is both stored and sent.
            String requestId = AppUtils.GetUniqueRequestId(context);

            // The id sent with the pay request is stored statically, where later code can read it
            // to look this request up by its id.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;

            headerJson.addProperty("requestId", requestId);
            headerJson.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            headerJson.addProperty("requestType", "bill-collection/gas-bakhrabad/v2/pay-utilitybill");
            headerJson.addProperty("requestSource", "teller-app");
            headerJson.addProperty("requestSourceService","pay-utilitybill");
            headerJson.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            headerJson.addProperty("requestTime", Instant.now().toString());
            headerJson.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            headerJson.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // Only the pay header carries traceId and hopCount, which link it to the request made
            // before it.
            headerJson.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            headerJson.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(headerJson.toString());
    }

    public static String getMetaForBakhrabadGasBillSubmitRequest()
    {
        JsonObject metaDataJson = new JsonObject();

        // Always an empty JSON object, like the other meta methods.
        return AppUtils.replaceStrings(metaDataJson.toString());
    }

    public static String getBodyForBakhrabadGasBillSubmitRequest(BakhrabadGasBillEnquiryResponseBody bakhrabadGasBillEnquiryResponseBody, List<String> selectedBillingMonths)
    {
        JSONObject bodyJson = new JSONObject();
        // These lookups are outside the try block, so a missing role-info object or body throws to
        // the caller.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        String roleID = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

        try {

            // Payable amount is bill including surcharge plus VAT plus charge; for example 1000 +
            // 50 + 10 gives 1060. This runs first inside the try, so an exception here returns an
            // empty body.
            double paybleAmount = bakhrabadGasBillEnquiryResponseBody.getTotalBillInclSurch() + bakhrabadGasBillEnquiryResponseBody.getVatAmount() + bakhrabadGasBillEnquiryResponseBody.getChargeAmount();

            bodyJson.put("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            bodyJson.put("loginId", StaticData.loginId);

            bodyJson.put("roleId", roleID);
            bodyJson.put("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            bodyJson.put("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            bodyJson.put("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            bodyJson.put("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            bodyJson.put("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            bodyJson.put("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            bodyJson.put("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            bodyJson.put("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            bodyJson.put("customerId", StaticData.customerId);
            bodyJson.put("customerName", bakhrabadGasBillEnquiryResponseBody.getCustName());
            // org.json's put throws for NaN or infinite doubles. The catch then skips every later
            // field, leaving the body without category, bill amount, surcharge, months or mobile
            // number.
            bodyJson.put("paybleAmount", paybleAmount);
            bodyJson.put("category", bakhrabadGasBillEnquiryResponseBody.getCategory());
            bodyJson.put("isGovt", bakhrabadGasBillEnquiryResponseBody.getIsGovt());
            // billAmount is the bill including surcharge on its own; VAT and charge appear only
            // inside paybleAmount.
            bodyJson.put("billAmount", bakhrabadGasBillEnquiryResponseBody.getTotalBillInclSurch());
            bodyJson.put("surcharge", bakhrabadGasBillEnquiryResponseBody.getSurcharge());
            // Only the months the user selected are sent, in list order.
            bodyJson.put("billingMonths", new JSONArray(selectedBillingMonths));
            // The mobile number comes from StaticData, not from the enquiry response or a
            // parameter.
            bodyJson.put("mobileNo", StaticData.mobileNumber);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(bodyJson.toString());
    }
}
