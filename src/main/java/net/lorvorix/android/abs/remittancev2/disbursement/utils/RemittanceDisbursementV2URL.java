/*
 * Builds the get-by-pin, disburse and request-for-OTP endpoint URLs by appending fixed paths to
 * the inherited API_BASE_URL and PAYSCOPE_API_PORT.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class RemittanceDisbursementV2URL extends CommonApiUrl {
    /**
     * Concatenated once at class initialization, so later changes to the inherited base values do
     * not reach these fields.
     */
    public static String URL_REMITTANCE_GET_BY_PIN = API_BASE_URL + PAYSCOPE_API_PORT+"/payscope/remittance/enquiry/v3/get-by-pin";
    public static String URL_REMITTANCE_DISBURSE = API_BASE_URL +  PAYSCOPE_API_PORT+"/payscope/remittance/transaction/v3/disburse";
    public static String URL_REMITTANCE_OTP = API_BASE_URL +  PAYSCOPE_API_PORT+"/payscope/remittance/request/v1/request-for-otp";

}
