/*
 * Shared ResponseHeader with the search-by-ID body; the accessors come from @Data.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class SearchByIDResult {
    private ResponseHeader header;
    private SearchByIDResultBody body;
}
