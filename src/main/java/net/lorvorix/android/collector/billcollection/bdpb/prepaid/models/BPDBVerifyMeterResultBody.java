/*
 * Holds the Gson-mapped JSON body of a meter verification reply. It uses the same keys as the
 * submission result body for transaction ID, state, both accounts, payable amount and charge with
 * VAT, and adds a response message.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BPDBVerifyMeterResultBody {
    @Expose
    @SerializedName("bpdbResponseMessage")
    private String bpdbResponseMessage;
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

    /**
     * Gson builds the object through this constructor, so absent keys leave amounts at 0.0 and
     * strings at null.
     */
    public BPDBVerifyMeterResultBody () {}

}
