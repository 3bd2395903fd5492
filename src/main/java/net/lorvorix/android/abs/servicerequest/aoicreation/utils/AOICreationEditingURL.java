/*
 * Endpoint URLs for the AOI flow, each made by joining the inherited base URL, a port constant and
 * a fixed path. The values are static finals, fixed once the class initializes. Account profile
 * and enquiry endpoints use the ABS port, and person endpoints use the AMPERE port.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class AOICreationEditingURL extends CommonApiUrl {

	public static final String URL_AOI_ENQUIRY_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/account/profile/v1/get-context-by-bank-account";
	public static final String URL_AOI_UPDATE = API_BASE_URL + ABS_API_PORT + "/abs/account/profile/v1/save-draft-aoi";

	public static final String URL_AOI_QR_CARD_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";

	/**
	 * From here on, the person endpoints swap the ABS port for the AMPERE port on the same base
	 * URL.
	 */
	public static final String URL_AOI_EDIT_SEARCH_BY_PHOTO_ID = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/enquiry/v1/search-by-photoid";

	public static final String URL_AOI_EDIT_SAVE_FP_DATA = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-fp-data";
	public static final String URL_AOI_EDIT_SAVE_IMAGE_DATA = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-image-data";
	public static final String URL_AOI_EDIT_SAVE_KYC_DATA = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/save-person-detail";


	public AOICreationEditingURL() {
	}

}
