/*
 * Declares an empty public class with no fields or methods.
 */
package net.lorvorix.android.collector.paribahan.models;

public class ParibahanScheduleInformationResponseHeader {
}
