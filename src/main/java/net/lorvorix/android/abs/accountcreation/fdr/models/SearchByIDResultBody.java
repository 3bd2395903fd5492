/*
 * Response body holding a list of AccountInfo records in its accounts field.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.AccountInfo;

@Data
public class SearchByIDResultBody {
    private List<AccountInfo> accounts;
}
