/*
 * Collects URL constants for BEFTN requests, context lookup, beneficiaries and QR-card account
 * search, built from the base URL and port inherited from CommonApiUrl.
 */
package net.lorvorix.android.abs.transaction.beftn.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class BeftnUrl extends CommonApiUrl {

    public static final String URL_SAVE_RTGS_REQUEST =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/beftn/v1/beftn-request";
    
    public static final String URL_RTGS_GET_CONTEXT =
            API_BASE_URL + ABS_API_PORT + "/abs/transaction/beftn/v1/get-beftn-context";
    
    /**
     * Unlike the other constants, this one leaves out ABS_API_PORT, giving the same path that
     * AffiliateBeneficiaryUrl builds.
     */
    public static final String URL_BEFTN_BENEFICIARY = 
            API_BASE_URL + "/v1/beftnbeneficiaries/otherbank";
    
    public static final String URL_FUND_TRANSFER_GET_CONTEXT_BY_QR_CARD =
            API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";


}
