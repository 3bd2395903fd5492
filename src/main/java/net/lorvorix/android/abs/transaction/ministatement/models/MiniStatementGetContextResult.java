/*
 * Get-context reply for mini statement, split into its own header, meta and body types.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import lombok.Data;

@Data
public class MiniStatementGetContextResult {
    private MiniStatementGetContextHeader header;
    private MiniStatementGetContextMeta meta;
    private MiniStatementGetContextBody body;
}
