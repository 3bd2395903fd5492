/*
 * Builds the Gson JSON header, body and meta objects for two authorization requests, one for the
 * application and one for the client. The two headers share the same fields. They differ only in
 * the requestId suffix, requestType and requestSourceService. All values come from
 * AuthorizationRequestField, except the generated request ID and the current time. The client body
 * adds the stored access token and the device ID to the application name. Both meta builders
 * return an empty object.
 */
package net.lorvorix.android.abs.cecurity.authorization.models;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.Configuration;

import org.joda.time.Instant;

public class AuthorizationRequestModelCreator {

    public static JsonObject getHeaderForAuthorizationApp(Context activity) {

        JsonObject header = new JsonObject();
        try {
            // requestId is a generated unique ID with a fixed suffix, so the ID shows which of the
            // two request kinds it belongs to.
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(activity) + "-authorization-app");
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", AuthorizationRequestField.requestTypeApp.toString());
            header.addProperty("requestSource", AuthorizationRequestField.requestSource.toString());
            header.addProperty("requestSourceService", AuthorizationRequestField.requestSourceServiceApp.toString());
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // The time is taken when the header is built. Joda's Instant.toString gives ISO-8601
            // in UTC, so a header that is kept and sent later carries its build time.
            header.addProperty("requestTime", Instant.now().toString());
            // Timeout and retry count are sent as JSON strings, not numbers, because they come
            // from the enum's toString.
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (JsonParseException exception) {
            exception.printStackTrace();
        }
        return header;
    }

    public static JsonObject getBodyForAuthorizationApp() {

        JsonObject body = new JsonObject();
        try {
            body.addProperty("applicationName", AuthorizationRequestField.applicationName.toString());
        } catch (JsonParseException exception) {
            exception.printStackTrace();
        }

        return body;
    }

    /**
     * Always a new empty object; nothing is ever added to it.
     */
    public static JsonObject getMetaForAuthorizationApp() {
        return new JsonObject();
    }


    public static JsonObject getHeaderForAuthorizationClient(Context activity) {

        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(activity) + "-authorization-client");
            header.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            header.addProperty("requestType", AuthorizationRequestField.requestTypeClient.toString());
            header.addProperty("requestSource", AuthorizationRequestField.requestSource.toString());
            header.addProperty("requestSourceService", AuthorizationRequestField.requestSourceServiceClient.toString());
            header.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (JsonParseException exception) {
            exception.printStackTrace();
        }
        return header;
    }

    public static JsonObject getBodyForAuthorizationClient(Context activity) {

        JsonObject body = new JsonObject();
        try {
            body.addProperty("applicationName", AuthorizationRequestField.applicationName.toString());
            // Configuration.accessToken is read at call time. If it is null, Gson's addProperty
            // stores JSON null, so this body must be built after the token is set.
            body.addProperty("authenticationToken", Configuration.accessToken);
            // clientId is the device ID that AppUtils derives from the given context.
            body.addProperty("clientId", AppUtils.GetDeviceID(activity));
        } catch (JsonParseException exception) {
            exception.printStackTrace();
        }

        return body;
    }

    /**
     * Same as the application meta: always a fresh empty object.
     */
    public static JsonObject getMetaForAuthorizationClient() {
        return new JsonObject();
    }

}
