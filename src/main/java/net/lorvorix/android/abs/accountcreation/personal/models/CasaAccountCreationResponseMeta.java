/*
 * Memberless package-private type for the meta part; Gson renders a non-null instance as {}.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

class CasaAccountCreationResponseMeta {
}
