/*
 * Wraps the branch list under the data key of the response.
 */
package net.lorvorix.android.abs.commons.models.branch;

import java.util.List;

import lombok.Data;

@Data
public class BranchResponse {
    private List<BranchList> data;
}
