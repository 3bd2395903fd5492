/*
 * Defines fixed endpoint URLs for account enquiry by mobile number, photo-ID number or bank
 * account number, for fingerprint verification and for saving fingerprint image data. Each URL is
 * the inherited base URL and port constants joined with a path. Because the fields are static
 * final, each URL is built once and does not change afterwards.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class GarmentAccountCreationURLS extends CommonApiUrl
{
    public static final String URL_SEARCH_BY_MOBILE = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/get-account-list-by-mobile-no";
    public static final String URL_SEARCH_BY_PHOTO_ID_NO = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/get-account-list-by-photoid-no";

    public static final String URL_SEARCH_BY_ACC_NO = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v2/get-account-detail-by-bank-account-no";
    /**
     * This is the only URL here built on the ICS port and path prefix; all the others use the ABS
     * port.
     */
    public static final String VERIFY_EC_FINGERPRINT = API_BASE_URL + ICS_API_PORT + "/ics/fingerprint/person/v1/verify-with-ec";

    public static final String URL_SAVE_IMAGE_FINGERPRINT_REQUEST = API_BASE_URL + ABS_API_PORT + "/abs/account/profile/v1/save-fp-image-data";
}
