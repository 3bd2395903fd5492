/*
 * Balance enquiry reply whose header is a plain string map rather than a typed header, with a
 * typed body.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import java.util.Map;

import lombok.Data;

@Data
public class BalanceEnquiryResult {
    private Map<String, String> header;
    private BalanceEnquiryResultBody body;
}
