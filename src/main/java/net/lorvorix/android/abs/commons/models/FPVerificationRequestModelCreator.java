/*
 * Produces the header, meta and body JSON strings for a verification request. Each string is
 * passed through AppUtils.replaceStrings before it is returned. The header takes a fresh request
 * ID and the current time on every call. The body is built from the caller's ID and template list.
 */
package net.lorvorix.android.abs.commons.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.commons.utils.AppUtils;

import org.joda.time.Instant;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FPVerificationRequestModelCreator {

 static Gson gson;

    /**
     * requestId comes from AppUtils.GetUniqueRequestId and requestTime is the current instant in
     * ISO-8601 form, so these two fields change between calls. The other fields are constants.
     */
    public static String getFPVerificationHeader(Context context, String requestType) {

        JsonObject fpVerificationHeader = new JsonObject();

        fpVerificationHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        fpVerificationHeader.addProperty("requestClient", "abl");
        fpVerificationHeader.addProperty("requestType", requestType);
        fpVerificationHeader.addProperty("requestSource", "teller-app");
        fpVerificationHeader.addProperty("requestSourceService", "save-new");
        fpVerificationHeader.addProperty("requestVersion", "1.0");
        fpVerificationHeader.addProperty("requestTime", Instant.now().toString());
        // Timeout and retry count are sent as the strings "-1" and "0", not as JSON numbers.
        fpVerificationHeader.addProperty("requestTimeoutInSeconds", "-1");
        fpVerificationHeader.addProperty("requestRetryCount", "0");

        return AppUtils.replaceStrings(fpVerificationHeader.toString());
    }

    /**
     * Always serializes an empty object before replaceStrings is applied.
     */
    public static String getFPVerificationMeta() {

        JsonObject fpVerificationMeta = new JsonObject();

        return AppUtils.replaceStrings(fpVerificationMeta.toString());
    }

    /**
     * personIdType is used as the key name itself. For example, ("NID", "0123456789") produces
     * {"NID":"0123456789","queryTemplateList":[...],"queryFpDeviceModel":...}.
     */
    public static String getFPVerificationBody(String personIdType, String personIdValue, JSONArray queryTemplateList, String queryFpDeviceModel) {

        JSONObject fpVerificationBody = new JSONObject();

        try {
            fpVerificationBody.put(personIdType, personIdValue);
            fpVerificationBody.put("queryTemplateList", queryTemplateList);
            fpVerificationBody.put("queryFpDeviceModel", queryFpDeviceModel);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException, any partly filled body is discarded and an empty object is
            // returned in its place.
            return AppUtils.replaceStrings(new JSONObject().toString());
        }

        return AppUtils.replaceStrings(fpVerificationBody.toString());
    }
}
