/*
 * Response body wrapping a list of AccountInfo records in its data field.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.AccountInfo;

@Data
public class SearchByIDForDispatchResultBody {
    private List<AccountInfo> data;
}
