/*
 * Holds one receipt's amount, references, account, mobile number, receipt text, login and type.
 * Lombok @Data supplies accessors, and toString returns pretty-printed Gson JSON.
 */
package net.lorvorix.android.abs.agenttools.models;

import com.google.gson.GsonBuilder;

import lombok.Data;

@Data
public class ReceiptData {
    private Double amount;
    private String traceid;
    private String bankaccountno;
    private String cbsref;
    private String mobileno;
    private String receiptdata;
    private String loginid;
    private String receipttype;

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
