/*
 * Builds the full endpoint URLs for corporate account creation by joining the inherited
 * API_BASE_URL, a service port and a path, once, when the class is initialized. Business, legal-ID
 * search and CASA account paths use ABS_API_PORT. Proprietor and signatory person paths use
 * AMPERE_API_PORT. Several endpoints come in versioned sets (v1, v2, v3), so a caller picks the
 * version by picking the constant.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class CorporateAccountCreationURL extends CommonApiUrl {
    public static final String URL_SEARCH_BY_LEGAL_ID = API_BASE_URL+ABS_API_PORT+"/abs/business/enquiry/v1/search-by-legalid" ;
    /**
     * The v2 search takes a name along with the legal ID; the partnership search screen posts to
     * this one.
     */
    public static final String URL_SEARCH_BY_LEGAL_ID_AND_NAME = API_BASE_URL+ABS_API_PORT+"/abs/business/enquiry/v2/search-by-legalid" ;

    public static final String URL_BUSINESS_SAVE_KYC_INFO = API_BASE_URL+ABS_API_PORT+"/abs/business/profile/v1/save-business-detail" ;
    public static final String URL_BUSINESS_SAVE_KYC_INFO_V2 = API_BASE_URL+ABS_API_PORT+"/abs/business/profile/v2/save-business-detail" ;

    public static final String URL_BUSINESS_SAVE_IMAGE_INFO = API_BASE_URL+ABS_API_PORT+"/abs/business/profile/v1/save-business-image" ;
    public static final String URL_BUSINESS_SAVE_IMAGE_INFO_V2 = API_BASE_URL+ABS_API_PORT+"/abs/business/profile/v2/save-business-image" ;
    public static final String URL_BUSINESS_SAVE_IMAGE_INFO_V3 = API_BASE_URL+ABS_API_PORT+"/abs/business/profile/v3/save-business-image" ;

    /**
     * Person lookups for proprietors go to the separate person service on AMPERE_API_PORT, not the
     * business service.
     */
    public static final String URL_PROPRIETOR_SEARCH_BY_PHOTO_ID = API_BASE_URL+AMPERE_API_PORT+"/ampere/person/enquiry/v1/search-by-photoid" ;
    public static final String URL_PROPRIETOR_SAVE_FP_DATA = API_BASE_URL+AMPERE_API_PORT+"/ampere/person/profile/v1/save-fp-data" ;
    public static final String URL_PROPRIETOR_SAVE_IMAGE_DATA = API_BASE_URL+AMPERE_API_PORT+"/ampere/person/profile/v1/save-image-data" ;
    public static final String URL_PROPRIETOR_SAVE_KYC_DATA = API_BASE_URL+AMPERE_API_PORT+"/ampere/person/profile/v1/save-person-detail" ;

    /**
     * This is the same URL as URL_PROPRIETOR_SAVE_IMAGE_DATA, so signatory and proprietor image
     * saves reach one endpoint.
     */
    public static final String URL_SIGNATORY_SAVE_IMAGE_DATA = API_BASE_URL+AMPERE_API_PORT+"/ampere/person/profile/v1/save-image-data" ;
    /**
     * Signatory details use the v2 person-detail path, while proprietor details use v1.
     */
    public static final String URL_SIGNATORY_SAVE_KYC_DATA = API_BASE_URL+AMPERE_API_PORT+"/ampere/person/profile/v2/save-person-detail" ;

    /**
     * Despite the constant's name, the path targets the proprietorship CASA endpoint; the private,
     * public and partnership variants follow as separate paths.
     */
    public static final String URL_SAVE_CORPORATE_CASA_ACCOUNT = API_BASE_URL+ABS_API_PORT+"/abs/account/profile/v1/save-proprietorship-casa-account-detail" ;
    public static final String URL_SAVE_CORPORATE_CASA_ACCOUNT_V2 = API_BASE_URL+ABS_API_PORT+"/abs/account/profile/v2/save-proprietorship-casa-account-detail" ;
    public static final String URL_SAVE_CORPORATE_PRIVATE_LIMITED_CASA_ACCOUNT =
            API_BASE_URL+ABS_API_PORT+"/abs/account/profile/v1/save-private-casa-account-detail" ;
    public static final String URL_SAVE_CORPORATE_PUBLIC_LIMITED_CASA_ACCOUNT =
            API_BASE_URL+ABS_API_PORT+"/abs/account/profile/v1/save-public-casa-account-detail" ;
    public static final String URL_SAVE_PARTNERSHIP_CASA_ACCOUNT =
            API_BASE_URL+ABS_API_PORT+"/abs/account/profile/v1/save-partnership-casa-account-detail" ;
    public static final String URL_SAVE_PARTNERSHIP_CASA_ACCOUNT_V2 =
            API_BASE_URL+ABS_API_PORT+"/abs/account/profile/v2/save-partnership-casa-account-detail" ;
    public static String URL_GET_CONTEXT_BY_QR_CARD =
            API_BASE_URL+ABS_API_PORT+"/abs/account/enquiry/v1/search-by-qrcard" ;


    /**
     * This is an account enquiry that returns the persons linked to a bank account number, and it
     * is served on the ABS port.
     */
    public static final String URL_GET_PHOTO_ID_LIST_BY_ACC_NO =
            API_BASE_URL+ABS_API_PORT+"/abs/account/enquiry/v1/get-person-list-by-bank-account-number";
}
