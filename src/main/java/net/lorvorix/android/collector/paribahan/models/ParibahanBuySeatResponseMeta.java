/*
 * Declares no fields or methods, so it carries no data.
 */
package net.lorvorix.android.collector.paribahan.models;

public class ParibahanBuySeatResponseMeta {
}
