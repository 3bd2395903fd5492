/*
 * Declares no fields, so an instance carries no data.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

public class AdditionalPersonalCASAAccountResultMeta {
}
