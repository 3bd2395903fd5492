/*
 * Declares no fields, so Gson discards any JSON mapped onto it.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

public class ABSAccountCreationResultMeta {
}
