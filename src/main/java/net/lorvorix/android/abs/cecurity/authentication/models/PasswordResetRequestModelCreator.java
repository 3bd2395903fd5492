/*
 * Builds the header, meta and body strings for a password reset request. Each JsonObject is
 * serialized and passed through AppUtils.replaceStrings. The header uses a fixed password-reset
 * type and service and, unlike the authentication headers, a request id with no suffix.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.utils.AuthenticationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;

import org.joda.time.Instant;

public class PasswordResetRequestModelCreator {
    public static String getHeaderForPasswordResetActivity(Context context) {
        JsonObject header = new JsonObject();

        header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
        header.addProperty("requestClient", AuthenticationRequestField.requestClient.toString());
        header.addProperty("requestType", "common/user/v1/password-reset");
        header.addProperty("requestSource", AuthenticationRequestField.requestSource.toString());
        header.addProperty("requestSourceService", "password-reset");
        header.addProperty("requestVersion", AuthenticationRequestField.requestVersion.toString());
        // Joda Instant.toString stamps the build time as ISO-8601 text in UTC.
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", AuthenticationRequestField.requestTimeoutInSeconds.toString());
        header.addProperty("requestRetryCount", AuthenticationRequestField.requestRetryCount.toString());

        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForPasswordReset() {
        JsonObject meta = new JsonObject();

        // No keys are added, so the meta is {} before replaceStrings.
        return AppUtils.replaceStrings(meta.toString());
    }

    /**
     * newPass and confirmPass are sent as given, and this method does not compare them. A null
     * argument becomes a JSON null value.
     */
    public static String getBodyForPasswordReset(String currentPass,String newPass, String confirmPass, String loginId) {
        JsonObject body = new JsonObject();
        body.addProperty("loginId", loginId);
        body.addProperty("oldPassword", currentPass);
        body.addProperty("newPassword", newPass);
        body.addProperty("confirmNewPassword", confirmPass);
        // resetRequired is always sent as "No", and resetBy repeats the loginId argument.
        body.addProperty("resetRequired", "No");
        body.addProperty("resetBy", loginId);
        return AppUtils.replaceStrings(body.toString());
    }

}
