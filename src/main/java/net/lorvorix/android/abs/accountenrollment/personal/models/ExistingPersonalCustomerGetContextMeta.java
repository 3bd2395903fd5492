/*
 * Declares no fields or methods, so an instance carries no data.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

public class ExistingPersonalCustomerGetContextMeta {
}
