/*
 * Declares no fields or methods, so an instance carries no data.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

public class BalanceEnquiryGetContextMeta {
}
