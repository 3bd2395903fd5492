/*
 * Mutable static fields, starting as empty strings, zero or false, that any class can read and
 * overwrite.
 */
package net.lorvorix.android.collector.paribahan.utils;

public class ParibahanBuffer {
    public static String departureId= "";
    public static String providerTrnsactionId= "";
    public static String booking_info_id = "";
    public static Double boardingPointName = (double) 0;
    public static boolean isParibahanBookSeatsSuccess = false;
}
