/*
 * Builds the header, meta and body JSON strings for a request that looks up recipient details by
 * photo ID type and number. Each string passes through AppUtils.replaceStrings before it is
 * returned. The three static methods are independent, but the header method also records the new
 * request ID in a shared static field.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class IFRRecipientDetailRequestModelCreator {

    public static String getIFRRecipientDetailHeader(Context context) {
        JsonObject jsonObject = new JsonObject();
        try {

            String requestID = AppUtils.GetUniqueRequestId(context);
            // Stored statically so later code can refer to this request by its ID; each header
            // call overwrites the previous value.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());

            jsonObject.addProperty("requestType", "remittance/enquiry/v2/get-recipient-detail-by-photoid");
            jsonObject.addProperty("requestSource", "payscope-app");
            jsonObject.addProperty("requestSourceService", "get-recipient-detail-by-photoid");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda's Instant.toString gives the current UTC time in ISO-8601 form.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getIFRRecipientDetailMeta() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("menuId", "SearchRecipientActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getIFRRecipientDetailBody(String photoIdType, String photoIdNo) {
        JsonObject jsonObject = new JsonObject();
        try {
            // Both values are copied as given; the caller supplies the type and number the lookup
            // searches by.
            jsonObject.addProperty("photoIdType", photoIdType);
            jsonObject.addProperty("photoIdNo", photoIdNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

}
