/*
 * Get-context reply for cash deposit, with its own header, meta and body types.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import lombok.Data;

@Data
public class CashDepositGetContextResult {
    private CashDepositGetContextHeader header;
    private CashDepositGetContextMeta meta;
    private CashDepositGetContextBody body;
}
