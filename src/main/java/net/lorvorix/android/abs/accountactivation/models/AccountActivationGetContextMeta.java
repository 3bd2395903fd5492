/*
 * Declares no fields, so deserializing JSON into this type fills in nothing.
 */
package net.lorvorix.android.abs.accountactivation.models;

public class AccountActivationGetContextMeta {

}
