/*
 * Holds the endpoint URL for the outlet-wise daily transaction summary, built from the inherited
 * base URL and API port.
 */
package net.lorvorix.android.abs.reports.dailytransactions.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class GetTransactionListByDateURL extends CommonApiUrl {

    public static final String URL_GET_TRANSACTION_LIST_BY_DATE = API_BASE_URL + ABS_API_PORT + "/abs/transaction/enquiry/v1/outlet-wise-daily-summary";
}
