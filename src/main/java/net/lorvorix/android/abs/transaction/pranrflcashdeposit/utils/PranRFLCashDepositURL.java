/*
 * Holds the Pran RFL cash deposit endpoints, each being the inherited API_BASE_URL plus
 * ABS_API_PORT plus a fixed path.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class PranRFLCashDepositURL extends CommonApiUrl {

    /**
     * Each string is concatenated once when the class is initialised, so later changes to the
     * inherited base values do not reach these strings.
     */
    public static String URL_RECEIPT_ACK = API_BASE_URL + ABS_API_PORT + "/abs/common/print/v1/receipt-ack";
    public static String URL_RFL_CASH_DEPOSIT_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-deposit/v1/get-deposit-context";
    public static String URL_RFL_CASH_DEPOSIT_TO_PRAN_RFL_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-deposit/v1/deposit-to-pran-rfl-account";
    public static String URL_RFL_CASH_DEPOSIT_GET_CONTEXT_BY_QR_CARD = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";

}
