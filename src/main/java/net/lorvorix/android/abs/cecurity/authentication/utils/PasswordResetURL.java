/*
 * Builds the password reset endpoint address from the inherited base URL, port and path.
 */
package net.lorvorix.android.abs.cecurity.authentication.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class PasswordResetURL extends CommonApiUrl {
    public  static String PASSWORD_RESET_URL = API_BASE_URL + CECURITY_API_PORT + "/cecurity/common/user/v1/password-reset";
}
