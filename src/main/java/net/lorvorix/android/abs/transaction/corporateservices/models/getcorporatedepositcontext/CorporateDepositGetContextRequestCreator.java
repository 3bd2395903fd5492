/*
 * Builds the JSON strings sent with the corporate deposit context request: a request header, two
 * small metadata objects that name a screen as menuId, and the request body. Each static method
 * fills a Gson JsonObject inside a try block and returns its text after passing it through
 * AppUtils.replaceStrings. The body merges values typed by the caller with the static login ID, a
 * role ID read from the stored role-info request, and bank, branch, agent and device identifiers
 * taken from the role-info response. No state is held between calls.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

import org.joda.time.Instant;

public class CorporateDepositGetContextRequestCreator {

    /**
     * Metadata for the company selection step; the menuId value is the only property, so the
     * result is a one-field JSON object.
     */
    public static String getCompanyListMeta() {
        JsonObject metadata = new JsonObject();
        try {
            String menuID = "CorporateCompanySelectionActivity";
            metadata.addProperty("menuId", menuID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(metadata.toString());
    }

    public static String getGetContextHeader(Context context, String url) {
        JsonObject header = new JsonObject();
        try {

            // The request ID comes from AppUtils.GetUniqueRequestId, which needs the Android
            // context passed in.
            header.addProperty("requestId",
                    AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // This path is the same one that CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT
            // ends with, so the two should change together.
            String requestType = "transaction/corporate-deposit/v1/get-corporate-deposit-context";
            header.addProperty("requestType", requestType);
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-corporate-deposit-context");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives the current moment as ISO-8601 text in UTC.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * Metadata for the deposit step; same shape as getCompanyListMeta with a different menuId.
     */
    public static String getContextMeta() {
        JsonObject metadata = new JsonObject();
        try {
            String menuID = "CorporateDepositActivity";
            metadata.addProperty("menuId", menuID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(metadata.toString());
    }

    /**
     * Argument order is not the JSON order: dueDate is sent as remarks and lastDate as
     * iuDepositExpirationDate, so callers must pass each value in the slot whose JSON key it
     * should fill.
     */
    public static String getContextDistributorBody(
            String companyNameDis,
            String serviceName,
            String companyAccountNoDis,
            String dealerId,
            String eiinNo,
            String transactionId,
            String accountCode,
            String numberOfStudents,
            String distAmount,
            String dueDate,
            String mobile,
            String lastDate,
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInformationByRoleIdResponse
    ) {
        JsonObject jsonObject = new JsonObject();
        MetaDataProvider dataProvider = new MetaDataProvider();

        AmpereEnquiryGetInfoByRoleIDRequestModelDAO ampereEnquiryGetInfoByRoleIDRequestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
        // The role ID is read outside the try block, so an exception in this chain is not caught
        // by this method's catch and reaches the caller.
        String roleId = ampereEnquiryGetInfoByRoleIDRequestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

        // These checks only log; the code below runs whether the response or its body is null.
        if (ampereEnquiryGetInformationByRoleIdResponse != null) {
            boolean isAmpereBodyNull = ampereEnquiryGetInformationByRoleIdResponse.getBody() == null;
            Log.d("www.d.com", "In model creator isAmpereBodyNull: " + isAmpereBodyNull);
        } else {
            Log.d("www.d.com", "In model creator Ampere is Null: ");
        }


        try {                                                                            //[DOCUMENTATION OF API PARAM]
            jsonObject.addProperty("companyName", companyNameDis);                       //Company Name
            jsonObject.addProperty("serviceName", serviceName);                          //Service Name
            jsonObject.addProperty("companyBankAccountNo", companyAccountNoDis);         //Company Provide Account Number
            jsonObject.addProperty("dealerId", dealerId);                                //Selected Dealer id
            jsonObject.addProperty("eiinNo", eiinNo);                                   //Eiin Number for educational account
            jsonObject.addProperty("transactionalId", transactionId);                    //Transactional ID
            jsonObject.addProperty("accountCode", accountCode);                          //Account Code
            jsonObject.addProperty("numberOfStudents", numberOfStudents);                //Number of Students
            jsonObject.addProperty("iuDepositExpirationDate", lastDate);                          //Deposit expiration date
            jsonObject.addProperty("mobileNo", mobile);                                  //Customer's Mobile
            jsonObject.addProperty("remarks", dueDate);                                        //Remarks
            jsonObject.addProperty("depositAmount", distAmount);                         //Deposit Amount Value

            // loginId is read from the static StaticData field at call time.
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId", roleId);

            // If the response or its body is null, getBody() throws a NullPointerException here;
            // the catch below handles it, and the returned JSON then holds only the form fields,
            // loginId and roleId, with no identifiers and no fpMatchingMode.
            jsonObject.addProperty("bankOid", ampereEnquiryGetInformationByRoleIdResponse.getBody().getBankOid());
            jsonObject.addProperty("branchOid", ampereEnquiryGetInformationByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInformationByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInformationByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInformationByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInformationByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInformationByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInformationByRoleIdResponse.getBody().getCardDeviceIdentifierId());
            jsonObject.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInformationByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInformationByRoleIdResponse.getBody().getAgentStaffOid());

            // The matching mode is read from a new MetaDataProvider instance on each call.
            jsonObject.addProperty("fpMatchingMode", dataProvider.fpMatchingMode);
            Log.d("www.d.com", "getBodyForValidateCorporateInput: " + jsonObject.toString());

        } catch (Exception e) {
            Log.d("www.d.com", "getBodyForValidateCorporateInputException: " + e.getMessage());
            e.printStackTrace();
        }


        // replaceStrings is applied to the final text, as for the header and metadata.
        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
