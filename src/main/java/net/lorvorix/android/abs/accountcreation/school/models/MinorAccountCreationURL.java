/*
 * Endpoint URLs for the minor account creation flow, each built at class load by joining the
 * inherited API_BASE_URL, a service port and a path. Person enquiry and profile calls use
 * AMPERE_API_PORT, while the customer and account saves use ABS_API_PORT.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class MinorAccountCreationURL extends CommonApiUrl {
    public static final String URL_GUARDIAN_SEARCH_BY_PHOTO_ID = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/enquiry/v1/search-by-photoid";
    /**
     * The guardian and minor save-fp, save-image and save-person-detail constants hold identical
     * strings, so editing one path does not change its counterpart.
     */
    public static final String URL_GUARDIAN_SAVE_FP_DATA        = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-fp-data";
    public static final String URL_GUARDIAN_SAVE_IMAGE_DATA     = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-image-data";
    public static final String URL_GUARDIAN_SAVE_KYC_DATA       = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-person-detail";
    public static final String URL_MINOR_SEARCH_BY_BIRTH_REG    = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/enquiry/v1/search-by-photoid";
    public static final String URL_SAVE_GUARDIAN_AS_CUSTOMER    = API_BASE_URL + ABS_API_PORT + "/abs/customer/profile/v2/save-customer-detail";
    public static final String URL_MINOR_SAVE_FP_DATA           = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-fp-data";
    public static final String URL_MINOR_SAVE_KYC_DATA          = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-person-detail";
    public static final String URL_MINOR_SAVE_IMAGE_DATA        = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-image-data";

    //url for minor account-creation
    public static final String URL_SAVE_MINOR_ACCOUNT_DETAILS   = API_BASE_URL + ABS_API_PORT + "/abs/account/profile/v1/save-school-account-detail";
}
