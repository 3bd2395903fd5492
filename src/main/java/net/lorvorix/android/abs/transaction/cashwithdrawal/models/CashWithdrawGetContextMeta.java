/*
 * Empty class with no fields or methods, so it carries no data.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

public class CashWithdrawGetContextMeta {

}
