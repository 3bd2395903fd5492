/*
 * Holds the list of branches carried in a branch response's data field.
 */
package net.lorvorix.android.abs.fpcollection.model.response.branch;

import java.util.List;

import lombok.Data;

@Data
public class FpCollectionBranchResponseBody {
  private List<FpCollectionBranch> data;
}
