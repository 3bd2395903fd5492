/*
 * Holds one shared integer constant, 30, for other code to read.
 */
package net.lorvorix.android.abs.home.utils;

public class DomainConstants {

    public static final int GEO_ADDRESS_DISPLAY_TEXT_LENTH = 30;
}
