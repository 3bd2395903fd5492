/*
 * Holds endpoint URLs built from the base URL and port constants inherited from CommonApiUrl.
 * Because they are static final, each one is concatenated once, when the class is initialised.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class AoiEditingURL extends CommonApiUrl {

    public AoiEditingURL() {

	}

  	/**
  	 * Account endpoints (context, draft save, QR-card search) use ABS_API_PORT and the /abs path.
  	 */
  	public static final String URL_AOI_ENQUIRY_GET_CONTEXT = 
			API_BASE_URL + ABS_API_PORT +"/abs/account/profile/v1/get-context-by-bank-account";
	public static final String URL_AOI_UPDATE = 
			API_BASE_URL+ABS_API_PORT +"/abs/account/profile/v1/save-draft-aoi";
	public static final String URL_AOI_QR_CARD_GET_CONTEXT =
			API_BASE_URL + ABS_API_PORT +"/abs/account/enquiry/v1/search-by-qrcard";
	/**
	 * Person endpoints (photo-ID search, fingerprint, image and detail saves) use AMPERE_API_PORT
	 * and the /ampere path instead.
	 */
	public static final String URL_AOI_EDIT_SEARCH_BY_PHOTO_ID =
			API_BASE_URL + AMPERE_API_PORT +"/ampere/person/enquiry/v1/search-by-photoid";

	public static final String URL_AOI_EDIT_SAVE_FP_DATA =
			API_BASE_URL + AMPERE_API_PORT +"/ampere/person/profile/v1/save-fp-data";
	public static final String URL_AOI_EDIT_SAVE_IMAGE_DATA =
			API_BASE_URL + AMPERE_API_PORT +"/ampere/person/profile/v1/save-image-data";
	public static final String URL_AOI_EDIT_SAVE_KYC_DATA =
			API_BASE_URL + AMPERE_API_PORT +"/ampere/person/profile/v1/save-person-detail";

}
