/*
 * Holds the daily-summary endpoint URL, built from the inherited base URL, port and a fixed path.
 */
package net.lorvorix.android.abs.remittancev2.report.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class RemittanceReportURL extends CommonApiUrl {

    public static String URL_REMITTANCE_REPORT = API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance/enquiry/v1/get-daily-summary";

}
