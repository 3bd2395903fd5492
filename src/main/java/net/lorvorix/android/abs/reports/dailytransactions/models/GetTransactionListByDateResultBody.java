/*
 * Body of that reply: the list of TransactionListData rows, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.reports.dailytransactions.models;

import java.util.List;

import lombok.Data;

@Data
public class GetTransactionListByDateResultBody {
    private List<TransactionListData> data;
}
