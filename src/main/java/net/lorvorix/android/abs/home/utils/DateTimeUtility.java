/*
 * Holds date and date-time pattern strings in Java date-format letter syntax; the two EEE, MMM d
 * patterns are identical and so produce the same text.
 */
package net.lorvorix.android.abs.home.utils;

public class DateTimeUtility {

    public static final String DATE_FORMAT_VISIBILITY_ON_SCREEN = "dd MMM yyyy";
    public static final String DATE_FORMAT_VISIBILITY_ON_SCREEN2 = "MMM dd, yyyy";
    public static final String DATETIME_FORMAT_VISIBILITY_ON_SCREEN_TIME = "EEE, MMM d, yyyy hh:mm a";
    public static final String DATETIME_FORMAT_TRANSACTION_PRINT_TIME = "EEE, MMM d, yyyy hh:mm a";
    public static final String DATE_FORMAT_FROM_SERVICE = "yyyy-MM-dd";
}
