/*
 * Fingerprint-matching URLs for draft persons and for persons, concatenated once at class
 * initialization from the inherited base and port, so setMode must run first.
 */
package net.lorvorix.android.abs.commons.utils;

public class ICSApiUrl extends CommonApiUrl {

    public static String URL_DRAFT_PERSON_FP_VERIFICATION_ON_SERVICE =
            API_BASE_URL + ICS_API_PORT + "/ics/fingerprint/draft-person/v1/match-multiple-minutiae";

    public static String URL_PERSON_FP_VERIFICATION_ON_SERVICE =
            API_BASE_URL + ICS_API_PORT + "/ics/fingerprint/person/v1/match-multiple-minutiae";

}
