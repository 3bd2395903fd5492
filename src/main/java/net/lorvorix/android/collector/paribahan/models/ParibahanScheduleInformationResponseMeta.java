/*
 * Declares another empty public class that holds no fields or methods.
 */
package net.lorvorix.android.collector.paribahan.models;

public class ParibahanScheduleInformationResponseMeta {
}
