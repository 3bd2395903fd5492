/*
 * Holds the full endpoint URLs of the corporate deposit service, each made by joining
 * API_BASE_URL, ABS_API_PORT and a path under /abs/transaction/corporate-deposit/v1.
 */
package net.lorvorix.android.abs.transaction.corporateservices.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class CorporateServiceUrl extends CommonApiUrl {
    /**
     * Each URL is concatenated once, when this class is initialized, so it keeps the base URL and
     * port values read at that moment; the fields are not final, so any code can reassign them.
     */
    public static String URL_GET_CORPORATE_SERVICE_LIST =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/corporate-deposit/v1/get-corporate-service-list";

    public static String URL_GET_CORPORATE_ACCOUNT_LIST =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/corporate-deposit/v1/get-corporate-account-list";

    /**
     * Its path matches the requestType set in
     * CorporateDepositGetContextRequestCreator.getGetContextHeader.
     */
    public static String URL_GET_CORPORATE_DEPOSIT_CONTEXT =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/corporate-deposit/v1/get-corporate-deposit-context";

    public static String URL_GET_GODREJ_CUSTOMER_DETAILS =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/corporate-deposit/v1/get-godrej-customer-details";

    public static String URL_DEPOSIT_TO_ACI_GODREJ_CORPORATE_ACCOUNT =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/corporate-deposit/v1/deposit-to-aci-godrej-corporate-account";
    public static String URL_DEPOSIT_TO_CORPORATE_ACCOUNT =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/corporate-deposit/v1/deposit-to-corporate-account";
    public static String URL_DEPOSIT_TO_EDUCATIONAL_CORPORATE_ACCOUNT =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/corporate-deposit/v1/deposit-to-educational-corporate-account";


}
