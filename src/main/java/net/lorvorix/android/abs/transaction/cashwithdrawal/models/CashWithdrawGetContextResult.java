/*
 * Get-context reply for cash withdrawal, split into its own header, meta and body types.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import lombok.Data;

@Data
public class CashWithdrawGetContextResult {
    private CashWithdrawGetContextHeader header;
    private CashWithdrawGetContextMeta meta;
    private CashWithdrawGetContextBody body;
}
