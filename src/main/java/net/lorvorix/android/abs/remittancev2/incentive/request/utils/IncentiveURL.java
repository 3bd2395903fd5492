/*
 * Holds the full endpoint URLs for the four incentive calls. Each is built from the inherited base
 * URL and payscope port, plus a path whose tail matches the requestType set by the corresponding
 * IncentiveRequestCreator header.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class IncentiveURL extends CommonApiUrl {

    public static final String URL_SEARCH_BY_PIN_AND_DATE= API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance-inc/enquiry/v1/remittance-incentive-search";
    public static final String URL_SEARCH_BY_PIN_AND_DATE_FOR_DISBURSEMENT= API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance-inc/enquiry/v1/remittance-incentive-dis-search";
    public static final String URL_SUBMIT_INCENTIVE_REQUEST= API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance-inc/enquiry/v1/remittance-incentive-submit";
    public static final String URL_SUBMIT_INCENTIVE_REQUEST_FOR_DISBURSEMENT= API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance-inc/enquiry/v1/remittance-incentive-disburse";

}
