/*
 * Body that holds one FDRAccountResponse under the name data.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;

@Data
public class FDRGetAccountContextForDispatchResultBody {
    private FDRAccountResponse data;
}
