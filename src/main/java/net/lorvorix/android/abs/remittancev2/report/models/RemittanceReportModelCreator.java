/*
 * Builds the three JSON strings for a daily-summary remittance report request: a header, an empty
 * meta object and a body, each passed through AppUtils.replaceStrings before it is returned. The
 * header call also generates a fresh request ID and stores it in the static
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so it should run before any code reads that
 * field for this request. Only the body is first passed through AppUtils.replaceEverySlash.
 */
package net.lorvorix.android.abs.remittancev2.report.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class RemittanceReportModelCreator {

    static Gson gson = new Gson();

    public static String getHeaderForRemittanceReportRequest(Context activity) {

        JsonObject header = new JsonObject();

        try {

            // The ID goes into a shared static before it is used, so each header build overwrites
            // whatever ID an earlier request left there.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = AppUtils.GetUniqueRequestId(activity);

            header.addProperty("requestId", RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID);
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "remittance/enquiry/v1/get-daily-summary");
            header.addProperty("requestSource", "payscope-app");
            header.addProperty("requestSourceService", "get-daily-summary");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives the current time as an ISO-8601 UTC string.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any step above throws, the exception is only printed and the header is returned with
        // just the properties added before the failure.
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForRemittanceReportRequest() {

        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());

    }

    public static String getBodyForRemittanceReportRequest(String servicePointOid, String fromDate, String toDate) {

        JsonObject body = new JsonObject();

        AmpereEnquiryGetInfoByRoleIDResponseModelDAO enquiryResponseModelDAO =
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        enquiryResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {

            // Gson stores a null string argument as JSON null rather than leaving the key out.
            body.addProperty("servicePointOid", servicePointOid);
            body.addProperty("fromDate", fromDate);
            body.addProperty("toDate", toDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(AppUtils.replaceEverySlash(body.toString()));
    }

}
