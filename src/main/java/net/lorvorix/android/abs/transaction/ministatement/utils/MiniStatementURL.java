/*
 * Builds the mini-statement endpoint URLs from the inherited API_BASE_URL when the class loads.
 * The QR-card lookup also adds ABS_API_PORT and targets an account-enquiry path instead of a
 * mini-statement one.
 */
package net.lorvorix.android.abs.transaction.ministatement.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class MiniStatementURL extends CommonApiUrl {
	
	public static String URL_MINI_STATEMENT_GET_CONTEXT =
			API_BASE_URL + "/abs/transaction/mini-statement/v1/get-mini-statement-context";
	
	public static String URL_MINI_STATEMENT_REQUEST =
			API_BASE_URL + "/abs/transaction/mini-statement/v1/get-mini-statement-detail";
	
	public static String URL_MINI_STATEMENT_GET_CONTEXT_BY_QR_CARD =
			API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";
}
