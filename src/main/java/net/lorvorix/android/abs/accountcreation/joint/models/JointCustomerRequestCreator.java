/*
 * Builds the JSON text for two backend calls as separate header, meta and body strings: looking up
 * a customer by bank account number, and saving a joint CASA account in v1 or v2 form. Every
 * builder is static, fills a Gson JsonObject and returns its text after AppUtils.replaceStrings.
 * The save headers store their new request ID in RequestIDHandler and copy the trace ID and hop
 * count it holds from an earlier request, so that request must be handled first. The save body
 * draws on the joint account, the role lookup response and the static StaticData.loginId.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.models.PhotoIDInfo;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

public class JointCustomerRequestCreator {

    /**
     * Shared converter with HTML escaping off, so characters such as < or & stay literal. Pretty
     * printing affects only gson.toJson text, here the logged customer list, and not toJsonTree
     * output.
     */
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    /**
     * Header for the customer-by-account lookup. Unlike the save headers, it sends no traceId or
     * hopCount and does not record its request ID in RequestIDHandler.
     */
    public static String getHeaderForGetCustomerByAccountNo(Context context) {
        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            // Client, version, timeout and retry values are read from AuthorizationRequestField
            // through toString, so each one, numeric or not, is sent as a JSON string.
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "customer/enquiry/v1/get-customer-by-account");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "get-customer-by-account");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // requestTime is the current moment as Joda prints an Instant: ISO-8601 text in UTC.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Always returns an empty string, because the lookup carries no meta fields.
     */
    public static String getMetaForGetCustomerByAccountNo() {
        return "";
    }

    /**
     * The body holds only bankAccountNo. A null number is written as JSON null, since
     * JsonObject.addProperty turns a null string into JsonNull.
     */
    public static String getBodyForGetCustomerByAccountNo(String bankAccountNumber) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("bankAccountNo", bankAccountNumber);
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * v1 header for saving a joint CASA account. It overwrites the static
     * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so building a second header replaces the
     * ID recorded for the first.
     */
    public static String getHeaderForSaveJointCASAAccountDetail(Context context) {
        JsonObject jsonObject = new JsonObject();

        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "account/profile/v1/save-joint-casa-account-detail");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "save-joint-casa-account-detail");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount are copied from what RequestIDHandler holds for the previous
            // request, so this save continues that request's trace.
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Same as the v1 header, including the shared request-ID side effect. Only the requestType
     * path differs: it names v2 of the save endpoint, while requestSourceService stays the same.
     */
    public static String getHeaderForSaveJointCASAAccountDetailV2(Context context) {
        JsonObject jsonObject = new JsonObject();

        try {
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "account/profile/v2/save-joint-casa-account-detail");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "save-joint-casa-account-detail");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Meta for the save call. A null promoCode is sent as JSON null rather than left out.
     */
    public static String getMetaForSaveJointCASAAccountDetail(String promoCode) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("promoCode", promoCode);
        // menuId is fixed and does not depend on the caller.
        jsonObject.addProperty("menuId", "CustomerSearchActivity");
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Any exception thrown while filling the body is printed and rethrown as an
     * IllegalStateException, so no partial body is returned.
     */
    public static String getBodyForSaveJointCASAAccountDetail(
            JointAccount jointAccount,
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
            String roleID,
            String accountOperationInstruction
    ) {
        JsonObject jsonObject = new JsonObject();
        try {
            ArrayList<PersonalCustomerModel> personCustomerList;
            personCustomerList = jointAccount.getCustomerList();
            // Holds one PhotoIDInfo per customer, in list order, each carrying that customer's KYC
            // photo ID and its type.
            ArrayList<PhotoIDInfo> photoIDInfos = new ArrayList<>();
            if (personCustomerList != null) {
                for (int i = 0; i < personCustomerList.size(); i++) {
                    PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                    // A customer whose getCustomerKYC() returns null throws here, and no body is
                    // returned.
                    photoIDInfo.setPhotoId(personCustomerList.get(i).getCustomerKYC().getPhotoID());
                    photoIDInfo.setPhotoIdType(personCustomerList.get(i).getCustomerKYC().getPhotoIDType());
                    photoIDInfos.add(photoIDInfo);
                }
            }

            // The list becomes a JsonArray so it can be nested under customerPhotoIdList. An empty
            // array results only from a null or empty customer list, which the mobileNo step
            // rejects anyway.
            JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();

            //body part
            jsonObject.addProperty("accountTitle", jointAccount.getAccountDetail().getAccountTitle());
            // Only the first customer's mobile number is sent. An empty or null list throws. A
            // null number becomes "".
            jsonObject.addProperty("mobileNo", personCustomerList.get(0).getCustomerKYC().getMobileNumber() != null ? personCustomerList.get(0).getCustomerKYC().getMobileNumber() : "");
            // productOid and the productType lookup below both use the account's product ID.
            // productType is read from MetaDataProvider.productList, so that list must be loaded
            // before this runs.
            jsonObject.addProperty("productOid", jointAccount.getAccountDetail().getProductId());
            // Throws if the product ID is not found and the lookup returns null.
            jsonObject.addProperty("productType", ProductInfoHandler.GetProductFromProductListByProductID(jointAccount.getAccountDetail().getProductId(), MetaDataProvider.productList).getProductType());
            jsonObject.addProperty("productName", jointAccount.getAccountDetail().getProductName());
            jsonObject.addProperty("initialDeposit", jointAccount.getAccountDetail().getInitialDeposit());
            jsonObject.add("customerPhotoIdList", photoIDInfoJSONArray);

            // The next fields come from the role lookup response body. A null body throws and,
            // like other exceptions in this block, ends in the IllegalStateException below.
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            // loginId is read from static state rather than from the arguments, so it must be set
            // before this method runs.
            jsonObject.addProperty("loginId", StaticData.loginId);
            // roleId comes from the caller, not from the role lookup response.
            jsonObject.addProperty("roleId", roleID);
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            try {
                // The value may arrive as a JSON object wrapping the key, e.g.
                // {"accountOperationInstruction":"Either or survivor"}, which yields the inner
                // string. Any other text is sent unchanged, and a null argument throws, so no
                // body is returned.
                jsonObject.addProperty("accountOperationInstruction", new JSONObject(accountOperationInstruction).getString("accountOperationInstruction"));
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject.addProperty("accountOperationInstruction", accountOperationInstruction);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Joint account save body could not be built", ex);
        }

        // Reached only when the body was built. It logs the whole customer list, pretty-printed by
        // the shared gson, while the returned body is JsonObject.toString text without
        // indentation.
        LoggerUtils.bigD("::DATA::", AppUtils.replaceStrings(gson.toJson(jointAccount.getCustomerList())));

        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
