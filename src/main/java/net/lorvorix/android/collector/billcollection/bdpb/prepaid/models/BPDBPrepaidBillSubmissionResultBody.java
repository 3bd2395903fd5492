/*
 * Holds the Gson-mapped JSON body returned after a prepaid bill submission: amounts, accounts,
 * transaction and reference IDs, a nested fee breakdown and a nested customer receipt. Lombok's
 * @Data supplies the accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BPDBPrepaidBillSubmissionResultBody {
    @Expose
    @SerializedName("bpdbTransID")
    private String bpdbTransID;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("creditedAccount")
    private String creditedAccount;
    @Expose
    @SerializedName("debitedAccount")
    private String debitedAccount;
    @Expose
    @SerializedName("payableAmount")
    private double payableAmount;
    @Expose
    @SerializedName("chargeAndVat")
    private double chargeAndVat;
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("vendAMT")
    private double vendAMT;
    /**
     * Unlike the other amounts, this one is a String, so it is kept exactly as received and is not
     * parsed here.
     */
    @Expose
    @SerializedName("arrearAMT")
    private String arrearAMT;
    @Expose
    @SerializedName("feeAMT")
    private double feeAMT;
    @Expose
    @SerializedName("engAMT")
    private double engAMT;
    @Expose
    @SerializedName("fee")
    private BpdbFee fee;
    @Expose
    @SerializedName("balance")
    private double balance;
    @Expose
    @SerializedName("refCode")
    private String refCode;
    @Expose
    @SerializedName("customerReceipt")
    private BPDBCustomerReceipt customerReceipt;

    /**
     * Gson builds the object through this constructor, so any key absent from the JSON leaves its
     * double at 0.0 and its String or object at null.
     */
    public BPDBPrepaidBillSubmissionResultBody () {}

}
