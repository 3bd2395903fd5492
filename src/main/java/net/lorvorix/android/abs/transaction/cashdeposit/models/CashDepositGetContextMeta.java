/*
 * Has no fields, so Gson maps any meta object to an empty instance.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

public class CashDepositGetContextMeta {

}
