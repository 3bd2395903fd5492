/*
 * Holds the details of a fund transfer response: amounts, the reason for payment, and the sender's
 * and receiver's bank, branch, district, routing and account fields. Gson fills it by matching
 * each JSON key to the field with the same @SerializedName. The @Expose marks only matter when the
 * Gson instance excludes unexposed fields. Lombok's @Data adds accessors, equals, hashCode and
 * toString.
 */
package net.lorvorix.android.abs.transaction.beftn.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Data
public class RTGSResponseBody {

    /**
     * Amounts use boxed Double, so a key missing from the JSON leaves the field null rather than
     * 0.0; unbox with care.
     */
    @SerializedName("balance")
    @Expose
    public Double balance;
    @SerializedName("chargeAmount")
    @Expose
    public Double chargeAmount;
    @SerializedName("fundTransferAmount")
    @Expose
    public Double fundTransferAmount;
    @SerializedName("reasonForPayment")
    @Expose
    public String reasonForPayment;
    @SerializedName("receiverAccountName")
    @Expose
    public String receiverAccountName;
    @SerializedName("receiverAccountNumber")
    @Expose
    public String receiverAccountNumber;
    @SerializedName("receiverBankName")
    @Expose
    public String receiverBankName;
    @SerializedName("receiverBranchCode")
    @Expose
    public String receiverBranchCode;
    @SerializedName("receiverBranchName")
    @Expose
    public String receiverBranchName;
    @SerializedName("receiverDistrictCode")
    @Expose
    public String receiverDistrictCode;
    @SerializedName("receiverDistrictName")
    @Expose
    public String receiverDistrictName;
    @SerializedName("receiverRoutingNumber")
    @Expose
    public String receiverRoutingNumber;
    /**
     * Parsed as a nested Account object, next to the flat senderAccountNumber string.
     */
    @SerializedName("senderAccount")
    @Expose
    public Account senderAccount;
    @SerializedName("senderAccountNumber")
    @Expose
    public String senderAccountNumber;
    @SerializedName("senderBankCode")
    @Expose
    public String senderBankCode;
    @SerializedName("senderBankName")
    @Expose
    public String senderBankName;
    @SerializedName("senderBranchCode")
    @Expose
    public String senderBranchCode;
    @SerializedName("senderBranchName")
    @Expose
    public String senderBranchName;
    @SerializedName("senderDistrictCode")
    @Expose
    public String senderDistrictCode;
    @SerializedName("senderDistrictName")
    @Expose
    public String senderDistrictName;
    @SerializedName("senderRoutingNumber")
    @Expose
    public String senderRoutingNumber;
    /**
     * Read from its own key, not worked out from the other amounts here.
     */
    @SerializedName("vatAmount")
    @Expose
    public Double vatAmount;
    @SerializedName("withdrawalAmount")
    @Expose
    public Double withdrawalAmount;
}
