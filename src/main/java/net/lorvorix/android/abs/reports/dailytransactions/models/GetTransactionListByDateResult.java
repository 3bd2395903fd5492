/*
 * Outer wrapper of the transaction-list-by-date reply, with Lombok-generated accessors and no
 * header.
 */
package net.lorvorix.android.abs.reports.dailytransactions.models;

import lombok.Data;

@Data
public class GetTransactionListByDateResult {
    private GetTransactionListByDateResultBody body;
}
