/*
 * Builds the four collector endpoint URLs for school fee work by joining the base address and
 * collector port inherited from CommonApiUrl with fixed paths; each string is fixed once, when the
 * class loads.
 */
package net.lorvorix.android.collector.educationfee.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class EducationFeeUrl extends CommonApiUrl {

	public static final String URL_SCHOOL_LIST = API_BASE_URL + COLLECTOR_API_PORT + "/collector/education-fee/school-fee/v1/get-school-list";
	public static final String URL_VOUCHER_LIST = API_BASE_URL + COLLECTOR_API_PORT + "/collector/education-fee/school-fee/v1/get-voucher-details";
	public static final String URL_VALIDATE_PAYMENT = API_BASE_URL + COLLECTOR_API_PORT + "/collector/education-fee/school-fee/v1/validate-school-fee";
	public static final String URL_PAYMENT = API_BASE_URL + COLLECTOR_API_PORT + "/collector/education-fee/school-fee/v1/pay-school-fee";

}
