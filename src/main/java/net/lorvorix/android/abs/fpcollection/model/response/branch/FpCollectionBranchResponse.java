/*
 * Lombok @Data gives this wrapper accessors, equals and toString for its single body field.
 */
package net.lorvorix.android.abs.fpcollection.model.response.branch;

import lombok.Data;

@Data
public class FpCollectionBranchResponse {
    private FpCollectionBranchResponseBody body;
}
