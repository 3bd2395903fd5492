/*
 * Defines the save-detail endpoint by joining the inherited base address, the port constant and a
 * fixed path.
 */
package net.lorvorix.android.abs.remittance.request.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class RemittanceRequestURL extends CommonApiUrl {

    public static String URL_IFR_SAVE_DETAIL  = API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance/request/v1/save-detail";
}
