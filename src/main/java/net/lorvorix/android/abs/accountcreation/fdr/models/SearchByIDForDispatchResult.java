/*
 * Shared ResponseHeader with the search-by-ID-for-dispatch body; @Data makes the accessors.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class SearchByIDForDispatchResult {
    private ResponseHeader header;
    private SearchByIDForDispatchResultBody body;
}
