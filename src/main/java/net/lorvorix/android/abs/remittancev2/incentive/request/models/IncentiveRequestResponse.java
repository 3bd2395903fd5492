/*
 * Lombok @Data envelope that pairs the shared ResponseHeader with an incentive request response
 * body.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class IncentiveRequestResponse {
    private ResponseHeader header;
    private IncentiveRequestResponseBody body;
}
