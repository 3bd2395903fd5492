/*
 * Lombok @Data envelope that pairs the shared ResponseHeader with a search-by-PIN-and-date
 * response body.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class SearchByPinAndDateResponse {
    private ResponseHeader header;
    private SearchByPinAndDateResponseBody body;
}
