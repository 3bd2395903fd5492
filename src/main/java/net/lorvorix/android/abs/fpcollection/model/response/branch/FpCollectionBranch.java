/*
 * Branch entry from a branch response; it overrides the Showable hook so the branch name is its
 * displayed value.
 */
package net.lorvorix.android.abs.fpcollection.model.response.branch;

import lombok.Data;
import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

@Data
public class FpCollectionBranch extends Showable {
  private String bankOid;
  private String branchId;
  private String branchName;

  @Override
  public String getShowableValue() {
    return branchName;
  }
}
