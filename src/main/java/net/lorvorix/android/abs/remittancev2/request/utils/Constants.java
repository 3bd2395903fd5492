/*
 * Holds two fixed strings, NewSender and ExistingSender, for shared use.
 */
package net.lorvorix.android.abs.remittancev2.request.utils;

public class Constants {
    public static final String NEW_SENDER = "NewSender";
    public static final String EXISTING_SENDER = "ExistingSender";
}
