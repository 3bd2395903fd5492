/*
 * Wraps a single FDRAccountResponse as the body of an account-context result.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;

@Data
public class FDRGetAccountContextResultBody {

    private FDRAccountResponse accountResponse;

}
