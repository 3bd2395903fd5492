/*
 * Declares no fields, so the route response's meta part carries no data.
 */
package net.lorvorix.android.collector.paribahan.models;

public class GetRouteResponseMeta {
}
