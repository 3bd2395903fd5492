/*
 * Builds the JSON strings for three service calls: fetching the RTGS context, saving an RTGS
 * request, and searching an account by QR card. Each call has separate header, meta and body
 * builders. Each builder fills a Gson JsonObject, serialises it, and returns the text after it has
 * passed through AppUtils.replaceStrings. Headers take client, version, timeout and retry values
 * from AuthorizationRequestField and stamp the current time. Bodies read the global
 * StaticData.loginId and the role-info response. The save header also writes its request id into
 * the static RequestIDHandler field, which every later save-header call overwrites.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * Holds only static builders and no fields, so the builders share no state through this class. The
 * only shared values are the static ones in StaticData and RequestIDHandler.
 */
public class RTGSRequestCreator {
    /**
     * Header for the get-rtgs-context call. A new id is requested on each call, but unlike the
     * save header it is not recorded anywhere, and this header carries no traceId.
     */
    public static String getHeaderForRTGSGetContext(Context context){
        JsonObject jsonObject = new JsonObject();
        // Any exception inside this block is only printed. The method still returns the object
        // with whatever properties were added before the failure. For example, if getting the
        // request id throws, nothing has been added yet, so "{}" is what reaches replaceStrings.
        try {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "transaction/rtgs/v1/get-rtgs-context");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "get-rtgs-context");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives an ISO-8601 timestamp in UTC, read at the moment the
            // header is built rather than when the request is sent.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            // These configuration values go out as JSON strings, not numbers, because toString is
            // called on each one before it is added.
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers receive the text after replaceStrings, not the raw Gson output, so any string
        // that leaves this class has gone through that step.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Meta for the context call carries only the screen identifier. It matches the save meta, so
     * both calls report the same menu.
     */
    public static String getMetaForRTGSGetContext(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("menuId", "RtgsInputActivity");
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Body overload used when the receiver's bank, district and branch are chosen as separate
     * objects. Properties are added in a fixed order, so a null argument cuts the body short at
     * the first field that dereferences it. For example, a null branchList leaves only the five
     * fields from loginId to receiverAccountName.
     */
    public static String getBodyForRTGSGetContext (String receiverAccountNumber,
                                                   String senderAccountNumber,
                                                   String receiverAccountName,
                                                   String remarks,
                                                   Bank bank,
                                                   DistrictList districtList,
                                                   BranchList branchList,
                                                   Double amount,
                                                   AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                   String roleid
    ){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("receiverAccountNumber", receiverAccountNumber);
            jsonObject.addProperty("senderAccountNumber", senderAccountNumber);
            // The boxed Double is added as a JSON number. A null amount becomes a JSON null
            // through Gson's addProperty rather than throwing.
            jsonObject.addProperty("fundTransferAmount", amount);
            jsonObject.addProperty("receiverAccountName", receiverAccountName);
            // Branch name, branch code, routing number and SWIFT code all come from the
            // BranchList. Only the bank name comes from Bank, and the district fields come from
            // DistrictList.
            jsonObject.addProperty("receiverBranchName", branchList.getBranchName());
            jsonObject.addProperty("receiverBankName", bank.getBankName());
            jsonObject.addProperty("receiverBranchCode", branchList.getBranchCode());
            jsonObject.addProperty("receiverDistrictName", districtList.getDistrictName());
            jsonObject.addProperty("receiverDistrictCode", districtList.getDistrictCode());
            jsonObject.addProperty("receiverRoutingNumber", branchList.getRoutingNumber());
            jsonObject.addProperty("swiftCode", branchList.getSwiftCode());
            jsonObject.addProperty("reasonForPayment", remarks);
            // The role id is taken from the caller here, whereas the QR body looks it up itself
            // through the request DAO.
            jsonObject.addProperty("roleId", roleid);
            // getBody() is called again for every one of these fields. If it returns null, the
            // first call throws, and the body ends with roleId and has no bank, branch, agent or
            // device fields.
            jsonObject.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
            jsonObject.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Overload used when the receiver's details come from a routing-number lookup. Every receiver
     * branch, bank and district field is read from routingNumberResponse.getData(). The property
     * names and order match the other overload, so the service receives the same shape either way.
     */
    public static String getBodyForRTGSGetContext (String receiverAccountNumber,
                                                   String senderAccountNumber,
                                                   String receiverAccountName,
                                                   String remarks,
                                                   RoutingNumberResponse routingNumberResponse,
                                                   Double amount,
                                                   AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                   String roleid
    ){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("receiverAccountNumber", receiverAccountNumber);
            jsonObject.addProperty("senderAccountNumber", senderAccountNumber);
            jsonObject.addProperty("fundTransferAmount", amount);
            jsonObject.addProperty("receiverAccountName", receiverAccountName);
            // If getData() returns null, this first dereference throws, and the body keeps only
            // the five caller-supplied fields from loginId to receiverAccountName.
            jsonObject.addProperty("receiverBranchName", routingNumberResponse.getData().getBranchName());
            // The bank name is reached through the nested getBank(). If that returns null,
            // receiverBranchName is already present but nothing from this line onward is added.
            jsonObject.addProperty("receiverBankName", routingNumberResponse.getData().getBank().getBankName());
            jsonObject.addProperty("receiverBranchCode", routingNumberResponse.getData().getBranchCode());
            jsonObject.addProperty("receiverDistrictName", routingNumberResponse.getData().getDistrictName());
            jsonObject.addProperty("receiverDistrictCode", routingNumberResponse.getData().getDistrictCode());
            jsonObject.addProperty("receiverRoutingNumber", routingNumberResponse.getData().getRoutingNumber());
            jsonObject.addProperty("swiftCode", routingNumberResponse.getData().getSwiftCode());
            jsonObject.addProperty("reasonForPayment", remarks);
            jsonObject.addProperty("roleId", roleid);
            jsonObject.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
            jsonObject.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for the save call. The traceid comes from the caller and is copied as given, while
     * requestId is freshly obtained. A null traceid becomes a JSON null through addProperty.
     */
    public static String getHeaderForSaveRTGSGetContext(Context context, String traceid){
        JsonObject jsonObject = new JsonObject();
        try {
            // Keeping the id in a local means one obtained value goes into both the static field
            // and the header, so the two always match.
            String requestID = AppUtils.GetUniqueRequestId(context);
            // Saved so that the get-by-request-id lookup after a lost reply asks about this request.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;
            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("traceId", traceid);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // This request type and source service name differ from the context header's values,
            // which is how the two otherwise identical headers are told apart.
            jsonObject.addProperty("requestType", "transaction/rtgs/v1/rtgs-request");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "rtgs-request");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Same single menuId value as the context meta. The save call reports the same screen as the
     * context fetch.
     */
    public static String getMetaForSaveRTGSGetContext(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("menuId", "RtgsInputActivity");
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Save body with the same receiver fields as the separate-object context overload, plus
     * userName and accountOperationInstruction. There is no routing-number variant for saving, so
     * callers must supply Bank, DistrictList and BranchList.
     */
    public static String getBodyForSaveRTGSGetContext (String receiverAccountNumber,
                                                   String senderAccountNumber,
                                                   String receiverAccountName,
                                                   String remarks,
                                                   Bank bank,
                                                   DistrictList districtList,
                                                   BranchList branchList,
                                                   Double amount,
                                                   AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse,
                                                   String roleid,
                                                       String aoi
    ){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("receiverAccountNumber", receiverAccountNumber);
            jsonObject.addProperty("senderAccountNumber", senderAccountNumber);
            jsonObject.addProperty("fundTransferAmount", amount);
            jsonObject.addProperty("receiverAccountName", receiverAccountName);
            jsonObject.addProperty("receiverBranchName", branchList.getBranchName());
            jsonObject.addProperty("receiverBankName", bank.getBankName());
            jsonObject.addProperty("receiverBranchCode", branchList.getBranchCode());
            jsonObject.addProperty("receiverDistrictName", districtList.getDistrictName());
            jsonObject.addProperty("receiverDistrictCode", districtList.getDistrictCode());
            jsonObject.addProperty("receiverRoutingNumber", branchList.getRoutingNumber());
            jsonObject.addProperty("swiftCode", branchList.getSwiftCode());
            // userName is the agent staff name from the role-info body and sits before
            // reasonForPayment. If getBody() returns null, this line throws, so the body ends at
            // swiftCode and also lacks reasonForPayment, roleId and the operation instruction.
            jsonObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            jsonObject.addProperty("reasonForPayment", remarks);
            jsonObject.addProperty("roleId", roleid);
            // The aoi argument is passed through unchanged, so whatever the caller holds,
            // including null, is what is saved.
            jsonObject.addProperty("accountOperationInstruction", aoi);
            jsonObject.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
            jsonObject.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for the QR card search, which targets an account enquiry path rather than an RTGS
     * one. Like the context header, it does not record its request id for a later lookup.
     */
    public static String getHeaderForQRCardContext(Context context){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "search-by-qrcard");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Meta for the QR search adds no properties, so replaceStrings receives the text "{}".
     */
    public static String getMetaForQRCardContext(){
        JsonObject jsonObject = new JsonObject();
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Unlike the RTGS bodies, this one takes only the scanned code. It reads the role info and
     * role id itself from freshly created DAO objects.
     */
    public static String getBodyForQRCardContext (String qrCardCode){
        JsonObject jsonObject = new JsonObject();
        try {
            // Both lookups run before any property is added. If either throws, or yields null so
            // that a later getBody() throws, the catch leaves the object empty and the returned
            // body is "{}".
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

            // The search kind is fixed to QrCard, and the scanned code is sent unmodified as the
            // search value.
            jsonObject.addProperty("searchBy", "QrCard");
            jsonObject.addProperty("searchValue", qrCardCode);
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId", roleId);
            // This body sends a smaller set of identifiers than the RTGS bodies. It has no bankOid
            // and no card-device or printer-device ids, but it adds userName at the end.
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in every builder, a failure in the try block still returns whatever was built up to
        // that point, after replaceStrings.
        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
