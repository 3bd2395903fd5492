/*
 * Holds the endpoint addresses for looking up recipient details by photo ID: one fixed external
 * address, and one built from the inherited API base URL and port constants.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class IFRAccountOpeningURL extends CommonApiUrl {
    
    public static final String URL_RECIPIENT_DETAIL_MOCKY = "http://run.mocky.io/v3/68b8ee57-ace5-416f-b913-afa02c5b4904";
    public static final String URL_RECIPIENT_DETAIL = API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance/enquiry/v2/get-recipient-detail-by-photoid";
}
