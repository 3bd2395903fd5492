/*
 * Pairs the opening balance with the list of transaction rows in a mini statement.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class MiniStatementInfo {
    @Expose
    @SerializedName("startBalance")
    private double startBalance;
    @Expose
    @SerializedName("transactionInfo")
    private List<MiniStatementData> transactionInfo = null;
}
