/*
 * Holds the endpoint URLs for the additional-account flow. Each one joins the inherited API base
 * URL and ABS port with a fixed path: customer lookup by photo ID, CASA and RD account saving (RD
 * in v1 and v2 forms), QR card search, and person lookup by bank account number.
 */
package net.lorvorix.android.abs.accountcreation.additional.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class AdditionalAccountURL extends CommonApiUrl {
    public static String URL_GET_CUSTOMER_BY_PHOTO_ID = API_BASE_URL + ABS_API_PORT + "/abs/customer/profile/v1/get-by-photoid";
    public static String URL_CREATE_ADDITIONAL_CASA_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/account/additional-profile/v2/save-personal-casa-account";
    public static String URL_CREATE_ABS_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/account/additional-profile/v1/save-personal-rd-account";
    public static String URL_CREATE_ABS_ACCOUNT_V2 = API_BASE_URL + ABS_API_PORT + "/abs/account/additional-profile/v2/save-personal-rd-account";
    public static String URL_GET_CONTEXT_BY_QR_CARD = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";
    public static String URL_GET_PHOTO_ID_LIST_BY_ACC_NO = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/get-person-list-by-bank-account-number";
}
