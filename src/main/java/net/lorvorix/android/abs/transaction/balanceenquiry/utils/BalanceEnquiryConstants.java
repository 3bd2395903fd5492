/*
 * Holds a shared constant naming the balance-enquiry source service.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.utils;

public class BalanceEnquiryConstants {
    public static final String source_service_balance_enquiry = "balance-enquiry";
}
