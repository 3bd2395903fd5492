/*
 * Builds the header, meta and body JSON strings for a receipt reprint lookup aimed at the endpoint
 * in ReceiptReprintURL, each passed through AppUtils.replaceStrings. These methods have no
 * try/catch, so any exception from the request id or field lookups reaches the caller.
 */
package net.lorvorix.android.abs.agenttools.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.commons.utils.AppUtils;

import org.joda.time.Instant;

public class ReceiptReprintRequestCreator
{
    public static final String TAG = ReceiptReprintRequestCreator.class.getSimpleName();
    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();


    public static String getHeaderForReceiptReprint(Context context)
    {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        // Client, source, version, timeout and retry values are reused from the photo-ID customer
        // search settings in CustomerCreationRequestModelFields.
        jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
        // Matches the path of URL_RECEIPT_REPRINT after its /abs prefix, and requestSourceService
        // repeats its last segment.
        jsonObject.addProperty("requestType", "common/print/v1/get-data");
        jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
        jsonObject.addProperty("requestSourceService", "get-data");
        jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
        jsonObject.addProperty("requestTime", Instant.now().toString());
        jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
        jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForReceiptReprint()
    {
        // No meta fields are sent, so this is an empty object.
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getBodyForReceiptReprint(String searchParam, String date, String receiptType)
    {
        JsonObject jsonObject = new JsonObject();

        // Values are added exactly as given, and a null argument is written as a JSON null.
        jsonObject.addProperty("searchParam", searchParam);
        jsonObject.addProperty("receiptDate", date);
        jsonObject.addProperty("receiptType", receiptType);

        return AppUtils.replaceStrings(jsonObject.toString());
    }

}
