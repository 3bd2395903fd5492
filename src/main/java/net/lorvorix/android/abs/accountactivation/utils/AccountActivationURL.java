/*
 * Holds the two account activation endpoint URLs, each built from the inherited base URL, the ABS
 * port and a fixed path: one fetches account details by bank account number, the other activates
 * the account.
 */
package net.lorvorix.android.abs.accountactivation.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class AccountActivationURL extends CommonApiUrl {

    public static final String URL_ACCOUNT_ACTIVATION_GET_CONTEXT =
            API_BASE_URL
                    + ABS_API_PORT
                    + "/abs/account/enquiry/v1/get-account-detail-by-bank-account-no";

    public static final String URL_ACTIVATE_ACCOUNT =
            API_BASE_URL
                    + ABS_API_PORT
                    + "/abs/account/profile/v1/active-account";
}
