/*
 * Wraps the route list of the answer; Lombok writes its accessors.
 */
package net.lorvorix.android.collector.paribahan.models;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetRouteResponseBody {
    private ArrayList<Route> routes;
}
