/*
 * Builds the header, body and meta JSON for the authenticate-user call and for an app metadata
 * request. Each header builder fills the same nine keys from AuthenticationRequestField constants,
 * an id from AppUtils.GetUniqueRequestId and the current time. The builders differ only in
 * requestType and, for metadata, requestSourceService. Authentication parts come back as
 * JsonObject, and metadata parts as strings passed through AppUtils.replaceStrings. Building the
 * authentication body also writes the user name into StaticData.loginId, so calling it changes
 * shared state.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.lorvorix.android.abs.cecurity.authentication.utils.AuthenticationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.Configuration;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.joda.time.Instant;

public class AuthenticationRequestModelCreator {
    public static JsonObject getHeaderForAuthenticateUser(Context context) {
        JsonObject header = new JsonObject();
        try {
            // The request id is the AppUtils id, a hyphen, then the requestSourceServiceUser text;
            // for example, id X and service S give "X-S".
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context) + "-" + AuthenticationRequestField.requestSourceServiceUser.toString());
            header.addProperty("requestClient", AuthenticationRequestField.requestClient.toString());
            header.addProperty("requestType", AuthenticationRequestField.requestTypeUser.toString());
            header.addProperty("requestSource", AuthenticationRequestField.requestSource.toString());
            header.addProperty("requestSourceService", AuthenticationRequestField.requestSourceServiceUser.toString());
            header.addProperty("requestVersion", AuthenticationRequestField.requestVersion.toString());
            // Joda Instant.toString gives ISO-8601 text in UTC, so the stamp records when the
            // header is built, not when it is sent.
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthenticationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthenticationRequestField.requestRetryCount.toString());
        } catch (JsonParseException jsonParseException) {
            jsonParseException.printStackTrace();
        }
        return header;
    }
    /**
     * This is the same as getHeaderForAuthenticateUser, except that requestType comes from
     * requestTypeUserV2. Keep the two in step when changing the keys they share.
     */
    public static JsonObject getHeaderForAuthenticateUserV2(Context context) {
        JsonObject header = new JsonObject();
        try {
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context) + "-" + AuthenticationRequestField.requestSourceServiceUser.toString());
            header.addProperty("requestClient", AuthenticationRequestField.requestClient.toString());
            header.addProperty("requestType", AuthenticationRequestField.requestTypeUserV2.toString());
            header.addProperty("requestSource", AuthenticationRequestField.requestSource.toString());
            header.addProperty("requestSourceService", AuthenticationRequestField.requestSourceServiceUser.toString());
            header.addProperty("requestVersion", AuthenticationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthenticationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthenticationRequestField.requestRetryCount.toString());
        } catch (JsonParseException jsonParseException) {
            jsonParseException.printStackTrace();
        }
        return header;
    }


    public static JsonObject getBodyForAuthenticateUser(Context context, String userName, String userPass) {
        JsonObject body = new JsonObject();
        try {
            // The user name is stored in the static StaticData.loginId before any body key is
            // added, so it is set even if a later step fails.
            StaticData.loginId = userName;
            body.addProperty("applicationName", AuthenticationRequestField.applicationName.toString());
            // The token is read from the static Configuration.accessToken as it stands at call
            // time. If that value is null, Gson stores a JSON null for this key.
            body.addProperty("authenticationToken", Configuration.accessToken);
            // clientId is the device id from AppUtils, and the userId and password go in as given.
            body.addProperty("clientId", AppUtils.GetDeviceID(context));
            body.addProperty("userId", userName);
            body.addProperty("password", userPass);
        } catch (JsonParseException jsonParseException) {
            jsonParseException.printStackTrace();
        }
        return body;
    }

    /**
     * Returns an object with no keys, which serializes as {}.
     */
    public static JsonObject getMetaForAuthenticateUser() {
        JsonObject meta = new JsonObject();

        return meta;
    }

    public static String getHeaderForMetaDataRequest(Context context) {
        JsonObject header = new JsonObject();
        try {
            // The id suffix is requestSourceServiceUser, as in the authentication headers, while
            // requestSourceService below uses the metadata text.
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(context) + "-" + AuthenticationRequestField.requestSourceServiceUser.toString());
            header.addProperty("requestClient", AuthenticationRequestField.requestClient.toString());
            header.addProperty("requestType", "metadata/app/v1/get-metadata-for-app");
            header.addProperty("requestSource", AuthenticationRequestField.requestSource.toString());
            header.addProperty("requestSourceService", "get-metadata-for-app");
            header.addProperty("requestVersion", AuthenticationRequestField.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", AuthenticationRequestField.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", AuthenticationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForMetaDataRequest() {
        JsonObject meta = new JsonObject();
        try {
            meta.addProperty("", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForMetaDataRequest() {
        JsonObject meta = new JsonObject();
        try {
            // The body has a single operation key, and it is returned as a string after
            // replaceStrings.
            meta.addProperty("operation", "getAppMetadata");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForMetaDataRequest_() {
        JsonObject meta = new JsonObject();
        try {
            meta.addProperty("requestId", "359475076064907/359475076064907" + "###" + "20171023132248083-authenticate-user");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(meta.toString());
    }
}
