/*
 * Builds the verify-with-EC fingerprint endpoint by appending its path to the inherited base URL
 * and port.
 */
package net.lorvorix.android.abs.ekyc.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class EKycURLs extends CommonApiUrl
{
    public static final String VERIFY_EC_FINGERPRINT = API_BASE_URL + ABS_API_PORT + "/ics/fingerprint/person/v1/verify-with-ec";
}
