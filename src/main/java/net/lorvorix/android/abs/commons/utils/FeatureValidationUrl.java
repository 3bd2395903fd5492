/*
 * The URL is built once at class load from CommonApiUrl's base and port, so setMode must run
 * first.
 */
package net.lorvorix.android.abs.commons.utils;

public class FeatureValidationUrl {
    public static final String URL_FEATURE_CALENDAR_VALIDATION =
            CommonApiUrl.API_BASE_URL +
            CommonApiUrl.ENVICO_API_PORT +
            "/envico/validation/calendar/v1/validate-features-calendar";
}
