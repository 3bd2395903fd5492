/*
 * Builds the three JSON strings (header, meta and body) for the outlet-wise daily summary request,
 * and passes each one through AppUtils.replaceStrings before returning it. The header reuses
 * client, source, version, timeout and retry values from CustomerCreationRequestModelFields. The
 * body takes the branch, agent, service point and role from the cached role-info response, plus
 * StaticData.loginId, so that response must already be stored before
 * getBodyForGetTransactionListByDate is called.
 */
package net.lorvorix.android.abs.reports.dailytransactions.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.joda.time.Instant;

public class GetTransactionListByDateRequestCreator {
    public static final String TAG = GetTransactionListByDateRequestCreator.class.getSimpleName();
    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String getHeaderForGetTransactionListByDate(Context context) {

        JsonObject headerObject = new JsonObject();

        // AppUtils produces a new request id from the context on each call.
        headerObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        headerObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        // The request type and source service together name the daily summary endpoint the request
        // is routed to.
        headerObject.addProperty("requestType", "transaction/enquiry/v1/outlet-wise-daily-summary");
        headerObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        headerObject.addProperty("requestSourceService", "outlet-wise-daily-summary");
        headerObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        // Joda's Instant.toString gives ISO-8601 text in UTC, taken at the moment the header is
        // built.
        headerObject.addProperty("requestTime", Instant.now().toString());
        headerObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        headerObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(headerObject.toString());
    }

    public static String getMetaForGetTransactionListByDate() {

        // No meta fields are sent, so this is an empty JSON object before replaceStrings runs.
        JsonObject metaObject = new JsonObject();


        return AppUtils.replaceStrings(metaObject.toString());
    }

    public static String getBodyForGetTransactionListByDate(String date) {
       // If no role-info response is cached, or it has no body, the getBody calls below throw a
       // NullPointerException that reaches the caller.
       AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse =  new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        JsonObject bodyObject = new JsonObject();

        // The date is passed through as given; its format is not checked here.
        bodyObject.addProperty("searchDate", date);
        bodyObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
        bodyObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
        bodyObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
        bodyObject.addProperty("loginId", StaticData.loginId);
        bodyObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getRoleId());

        return AppUtils.replaceStrings(bodyObject.toString());
    }
}
