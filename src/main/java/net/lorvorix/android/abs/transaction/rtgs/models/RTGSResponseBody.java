/*
 * Holds the reply to an RTGS fund transfer as Gson reads it from JSON: each field takes the key
 * named in its SerializedName, covering sender and receiver bank details, amounts and the sender's
 * account. Lombok adds getters, setters, toString and equals/hashCode over every field, though the
 * fields are also public.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class RTGSResponseBody {
    /**
     * Amounts are boxed Double, so a key missing from the JSON leaves the field null rather than
     * 0.0, and unboxing it without a check throws NullPointerException. Expose only has an effect
     * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation.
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
     * Unlike the flat senderAccountNumber string below, this key holds a nested JSON object parsed
     * into the Account model from the cash deposit package.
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
    @SerializedName("vatAmount")
    @Expose
    public Double vatAmount;
    @SerializedName("withdrawalAmount")
    @Expose
    public Double withdrawalAmount;
}
