/*
 * Builds the JSON text for four geodata dropdown requests, each as separate header, meta and body
 * strings: division list, districts by division code, thanas by district code, and unions by
 * district and upazilla codes. Each header builder draws a fresh id from
 * AppUtils.GetUniqueRequestId and writes it to the shared static
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID. It then fills fixed routing fields and values
 * from AuthorizationRequestField. Meta is always an empty object, and bodies carry only an
 * operation name or the codes passed in. Every string goes through AppUtils.replaceStrings before
 * it is returned.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class EnvicoModelCreator {

    static Gson gson = new Gson();

    public static String getHeaderForGetDivisionListRequest(
            Context context) {

        JsonObject header = new JsonObject();
        try {

            // A new id is made on every call and also stored in a static field. After this line
            // that field holds this header's id until another header builder here, or other code,
            // overwrites it.
            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            // The header's requestId is the same value just stored in RequestIDHandler, which
            // links the stored id to this request.
            header.addProperty("requestId", requestID);
            header.addProperty("requestClient",
                    AuthorizationRequestField.requestClient.toString());
            // requestType is the endpoint path and requestSourceService repeats its last segment,
            // so changing one without the other makes them disagree.
            header.addProperty("requestType", "geodata/dropdown/v1/get-division-list");
            header.addProperty("requestSource", "payscope-app");
            header.addProperty("requestSourceService", "get-division-list");
            header.addProperty("requestVersion",
                    AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.now().toString() gives the current moment as ISO-8601 text in UTC, so
            // the timestamp does not depend on the device's time zone.
            header.addProperty("requestTime", Instant.now().toString());
            // Timeout and retry count are sent as JSON strings, not numbers, because addProperty
            // receives their toString() text.
            header.addProperty("requestTimeoutInSeconds",
                    AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount",
                    AuthorizationRequestField.requestRetryCount.toString());


        } catch (Exception e) {
            // On any exception the stack trace is printed and execution falls through. The
            // returned header then holds only the properties added before the failure, and the
            // caller receives no exception.
            e.printStackTrace();
        }

        // The caller gets text, not the JsonObject: compact JSON from toString, passed through
        // AppUtils.replaceStrings.
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForGetDivisionListRequest() {
        JsonObject meta = new JsonObject();
        // Serializes an empty object, so meta never carries fields for this request.
        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForGetDivisionListRequest() {

        JsonObject body = new JsonObject();

        try {

            // This body takes no parameters; its only field is a fixed operation name.
            body.addProperty("operation", "getDivisionList");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    //-----------------------------------GetDistrictByDivisionId-----------------------------------//

    public static String getHeaderForGetDistrictListbyDivisionIdRequest(
            Context context) {

        // Same layout as the division-list header, with only requestType and requestSourceService
        // differing. It also overwrites the shared request id.
        JsonObject header = new JsonObject();
        try {

            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient",
                    AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "geodata/dropdown/v1/get-district-by-division-id");
            header.addProperty("requestSource", "payscope-app");
            header.addProperty("requestSourceService", "get-district-by-division-id");
            header.addProperty("requestVersion",
                    AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds",
                    AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount",
                    AuthorizationRequestField.requestRetryCount.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForGetDistrictListbyDivisionRequest() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyFoGetDistrictListbyDivisionRequest(
            String divisionCode
    ) {

        JsonObject body = new JsonObject();

        try {

            // divisionCode goes in as given; addProperty stores a null argument as JSON null
            // rather than leaving the key out.
            body.addProperty("divisionCode", divisionCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    //-----------------------------------GetThanaByDistrictId-----------------------------------//

    public static String getHeaderForGetThanaListbyDistrictIdRequest(
            Context context) {

        // Same header layout again, pointing at the thana-by-district endpoint and replacing the
        // shared request id.
        JsonObject header = new JsonObject();
        try {

            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient",
                    AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", "geodata/dropdown/v1/get-thana-by-district-id");
            header.addProperty("requestSource", "payscope-app");
            header.addProperty("requestSourceService", "get-thana-by-district-id");
            header.addProperty("requestVersion",
                    AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds",
                    AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount",
                    AuthorizationRequestField.requestRetryCount.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForGetThanaListbyDistrictIdRequest() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyFoGetThanaListbyDistrictIdRequest(
            String districtCode
    ) {

        JsonObject body = new JsonObject();

        try {

            // Uses the key districtCode, the same key the union body sends.
            body.addProperty("districtCode", districtCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }

    //-----------------------------------GetUnionByDistrictCodeAndUpazillaCode-----------------------------------//

    public static String getHeaderForGetUnionListbyThanaIdRequest(
            Context context) {

        // Same header layout, for the union endpoint, and it also replaces the shared request id.
        JsonObject header = new JsonObject();
        try {

            String requestID = AppUtils.GetUniqueRequestId(context);
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

            header.addProperty("requestId", requestID);
            header.addProperty("requestClient",
                    AuthorizationRequestField.requestClient.toString());
            // The endpoint is named for a thana id, while the body built below sends a district
            // code and an upazilla code.
            header.addProperty("requestType", "geodata/dropdown/v1/get-union-by-thana-id");
            header.addProperty("requestSource", "payscope-app");
            header.addProperty("requestSourceService", "get-union-by-thana-id");
            header.addProperty("requestVersion",
                    AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds",
                    AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount",
                    AuthorizationRequestField.requestRetryCount.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForGetUnionListbyThanaIdRequest() {
        JsonObject meta = new JsonObject();
        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyFoGetUnionListbyThanaIdRequest(
            String districtCode,
            String upazillaCode
    ) {

        JsonObject body = new JsonObject();

        try {

            // Both codes are always added, even when null, so the body always has exactly these
            // two keys.
            body.addProperty("districtCode", districtCode);
            body.addProperty("upazillaCode", upazillaCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(body.toString());
    }
}
