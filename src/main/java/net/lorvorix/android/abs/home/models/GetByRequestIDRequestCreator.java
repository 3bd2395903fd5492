/*
 * Builds the header, meta and body JSON strings of a get-by-request-id call, each from a fresh
 * JsonObject passed through AppUtils.replaceStrings before it is returned. The header gets a newly
 * generated request id and the current time. The body carries whatever id RequestIDHandler holds
 * at call time, so that static must already hold the id to query.
 */
package net.lorvorix.android.abs.home.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class GetByRequestIDRequestCreator {

    public static final String TAG = GetByRequestIDRequestCreator.class.getSimpleName();
    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String getHeaderForGetByRequestIDRequest(Context context) {
        JsonObject header = new JsonObject();

        // If any lookup throws, the exception is printed and the header is still returned, holding
        // only the properties added before the failure.
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "common/enquiry/v1/get-by-request-id");
            header.addProperty("requestSource", "teller-app");
            header.addProperty("requestSourceService", "get-by-request-id");
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString gives an ISO-8601 UTC timestamp, so requestTime changes on
            // every call.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());

    }

    public static String getMetaForGetByRequestIDRequest() {
        JsonObject meta = new JsonObject();
        // Always an empty JSON object before replaceStrings.
        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForGetByRequestIDRequest() {
        JsonObject body = new JsonObject();

        new Gson();

        try {
            body.addProperty("requestId", RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(body.toString());
    }
}
