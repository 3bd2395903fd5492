/*
 * Builds the JSON text for two calls of the corporate FDR flow, the account save and a file
 * upload, each as separate header, meta and body strings. Every method creates a fresh JsonObject,
 * fills it with fixed keys, and passes its serialised text through AppUtils.replaceStrings before
 * returning it. Header methods need a Context for the request ID and stamp the current time. Meta
 * methods take the elapsed in-app time, and body methods read the shared StaticData.loginId at
 * call time. The save body also reads the role ID from the request object held by
 * AmpereEnquiryGetInfoByRoleIDRequestModelDAO and the office identifiers from the role enquiry
 * response, so both must be in place before it is called.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.joda.time.Instant;

public class CorporateFdrRequestModelCreator {

    static Gson gson = new Gson();

    /**
     * Header for the account save. The requestType and requestSourceService are fixed to the save
     * service, and a requestId is fetched from AppUtils on each call. Any exception is printed and
     * the object built so far is still returned.
     */
    public static String getHeaderForValidateCorporateInput(Context mContext) {

        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("requestId",AppUtils.GetUniqueRequestId(mContext));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType","corporate-fdr-account/profile/v1/save-corporate-fdr-account");
            jsonObject.addProperty("requestSource","teller-app");
            jsonObject.addProperty("requestSourceService","save-corporate-fdr-account");
            jsonObject.addProperty("requestVersion",AuthorizationRequestField.requestVersion.toString());
            // Joda Instant's toString gives ISO-8601 text in UTC, so the device's time zone does
            // not show in requestTime.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            // The timeout and the retry count are added through toString, so they go out as JSON
            // strings, not numbers.
            jsonObject.addProperty("requestTimeoutInSeconds",AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount",AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * The elapsed time is stored under processingTimeInApp as a JSON number, so 1250 is written as
     * 1250. The menuId is a fixed literal that the upload meta uses too.
     */
    public static String getMetaForValidateCorporateInput(long processingTimeInApps) {

        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("processingTimeInApp",processingTimeInApps);
            jsonObject.addProperty("menuId","CorporateFdrInformationActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Collects the save-account body. Strings are added as given, and the two doubles become JSON
     * numbers, so an fdrAmount of 50000 appears as 50000.0.
     */
    public static String getBodyForValidateCorporateInput(
            String accountTitle,
            String productOid,
            String startDate,
            String endDate,
            String productName,
            String productType,
            double fdrAmount,
            String institutionName,
            double interestRate,
            String fdrAcknowledgementLetterImageReference,
            String fdrChequeImageReference,
            String agentApplicationToDoerImageReference,
            String agentApplicationToBranchImageReference,
            String fdrOfferLetterImageReference,
            String existingBankAccountNo,
            AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse

    ) {
        JsonObject jsonObject = new JsonObject();
        // The roleId comes from the stored role enquiry request, not from the response passed in.
        // This line sits outside the try, so a failure here reaches the caller as it is, not
        // wrapped in IllegalStateException.
        String roleId= new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
        // This block only logs whether the response and its body are present; it changes nothing
        // in what is built.
        if (ampereEnquiryGetInfoByRoleIdResponse!=null)
        {
            boolean isAmpereBodyNull;
            if (ampereEnquiryGetInfoByRoleIdResponse.getBody()==null)
            {
                isAmpereBodyNull=true;
            }
            else {
                isAmpereBodyNull=false;
            }
            Log.d("www.d.com","In model creator isAmpereBodyNull: "+isAmpereBodyNull);
        }
        else
        {
            Log.d("www.d.com","In model creator Ampere is Null: ");

        }
        // With a null response or a null response body, the branchOid line throws. The catch block
        // then logs it and rethrows it, so no body without the office identifiers is returned.
        try {
            jsonObject.addProperty("accountTitle",accountTitle);
            jsonObject.addProperty("productOid",productOid);
            jsonObject.addProperty("startDate",startDate);
            jsonObject.addProperty("endDate",endDate);
            jsonObject.addProperty("productName",productName);
            jsonObject.addProperty("productType",productType);
            jsonObject.addProperty("fdrAmount",fdrAmount);
            jsonObject.addProperty("existingBankAccountNo",existingBankAccountNo);
            // The loginId is read from the shared static field when this runs, so the body carries
            // whatever value that field holds at that moment.
            jsonObject.addProperty("loginId",StaticData.loginId);
            jsonObject.addProperty("roleId",roleId);
            jsonObject.addProperty("branchOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("agentOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("agentStaffOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            // The body key userName takes the agent staff name from the response, so the key and
            // its source field have different names.
            jsonObject.addProperty("userName",ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            jsonObject.addProperty("clientDeviceIdentifierId",ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("institutionName",institutionName);
            jsonObject.addProperty("interestRate",interestRate);
            jsonObject.addProperty("fdrAcknowledgementLetterImageReference",fdrAcknowledgementLetterImageReference);
            jsonObject.addProperty("fdrChequeImageReference",fdrChequeImageReference);
            jsonObject.addProperty("agentApplicationToDoerImageReference",agentApplicationToDoerImageReference);
            jsonObject.addProperty("agentApplicationToBranchImageReference",agentApplicationToBranchImageReference);
            jsonObject.addProperty("fdrOfferLetterImageReference",fdrOfferLetterImageReference);


            // Logs that the body was built, without its contents.
            Log.d("www.d.com", "getBodyForValidateCorporateInput: body built");

        } catch (Exception e) {
            Log.d("www.d.com", "getBodyForValidateCorporateInputException: "+e.getMessage());
            e.printStackTrace();
            // The original exception stays as the cause. Callers must handle
            // IllegalStateException, unlike the other builders here, which print the error and
            // return.
            throw new IllegalStateException("Corporate FDR save body could not be built", e);
        }


        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Header for the file upload. It matches the save header except for requestType and
     * requestSourceService, so a change to the shared fields must be made in both methods.
     */
    public static String getHeaderForfivePhotoUpload(Context mContext) {

        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("requestId",AppUtils.GetUniqueRequestId(mContext));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType","corporate-fdr-account/profile/v1/save-file");
            jsonObject.addProperty("requestSource","teller-app");
            jsonObject.addProperty("requestSourceService","save-file");
            jsonObject.addProperty("requestVersion",AuthorizationRequestField.requestVersion.toString());
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds",AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount",AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Identical to the save meta, including menuId, so both calls report the same menuId.
     */
    public static String getMetaForfivePhotoUpload(long processingTimeInApps) {

        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("processingTimeInApp",processingTimeInApps);
            jsonObject.addProperty("menuId","CorporateFdrInformationActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }
    /**
     * Body for one upload: the login ID plus the content, file name and description as passed. The
     * content is sent unchanged, so its encoding is up to the caller. Errors are printed and the
     * partial body is still returned.
     */
    public static String getBodyForfivePhotoUpload(
            String photoContent,
            String imageFileName,
            String imageFileDescription


    ) {
        JsonObject jsonObject = new JsonObject();


        try {
            jsonObject.addProperty("loginId",StaticData.loginId);
            jsonObject.addProperty("photoContent",photoContent);
            jsonObject.addProperty("imageFileName",imageFileName);
            jsonObject.addProperty("imageFileDescription",imageFileDescription);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
