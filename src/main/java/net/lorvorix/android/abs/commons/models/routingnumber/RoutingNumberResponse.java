/*
 * Wraps a single routing number record, not a list, under data.
 */
package net.lorvorix.android.abs.commons.models.routingnumber;

import lombok.Data;

@Data
public class RoutingNumberResponse {
    private RoutingNumberData data;
}
