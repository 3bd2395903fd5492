/*
 * Declares no fields, so the route response's header part carries no data.
 */
package net.lorvorix.android.collector.paribahan.models;

public class GetRouteResponseHeader {
}
