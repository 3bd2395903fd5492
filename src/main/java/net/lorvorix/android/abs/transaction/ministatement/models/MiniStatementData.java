/*
 * A row of a mini statement, filled by Gson from the JSON keys named in each annotation, with
 * Lombok's @Data generating the accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MiniStatementData {
    @Expose
    @SerializedName("entryNo")
    private int entryNo;
    @Expose
    @SerializedName("transId")
    private String transId;
    @Expose
    @SerializedName("narrative")
    private String narrative;
    @Expose
    @SerializedName("transDate")
    private String transDate;
    @Expose
    @SerializedName("transType")
    private String transType;
    @Expose
    @SerializedName("debitAmount")
    private double debitAmount;
    @Expose
    @SerializedName("creditAmount")
    private double creditAmount;
}
