/*
 * Carries the receipt data returned after an account is created, bound field by field to JSON keys
 * through @SerializedName for Gson. Lombok generates the accessors, equals, hashCode and toString.
 * Amount and chargeAndVat are integers, while dates, installment and deposit figures stay as
 * strings, so nothing is parsed here.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ABSAccountReceipt {

    @Expose
    private
    @SerializedName("traceId")
    String traceId;
    @Expose
    private
    @SerializedName("amountInWords")
    String amountInWords;
    @Expose
    private
    @SerializedName("agentOid")
    String agentOid;
    /**
     * Read as an int: a missing key leaves 0, and a JSON value with a fraction or outside int
     * range makes Gson throw instead of rounding.
     */
    @Expose
    private
    @SerializedName("amount")
    int amount;
    @Expose
    private
    @SerializedName("accountName")
    String accountName;
    @Expose
    private
    @SerializedName("printDateTime")
    String printDateTime;
    @Expose
    private
    @SerializedName("mobileNo")
    String mobileNo;
    @Expose
    private
    @SerializedName("userName")
    String userName;
    @Expose
    private
    @SerializedName("transactionDate")
    String transactionDate;
    @Expose
    private
    @SerializedName("accountNumber")
    String accountNumber;
    @Expose
    private
    @SerializedName("userId")
    String userId;
    @Expose
    private
    @SerializedName("transactionId")
    String transactionId;
    @Expose
    private
    @SerializedName("productName")
    String productName;
    @Expose
    private
    @SerializedName("cbsCustomerId")
    String cbsCustomerId;
    @Expose
    private
    @SerializedName("chargeAndVat")
    int chargeAndVat;
    @Expose
    private
    @SerializedName("schemeTerm")
    String schemeTerm;
    /**
     * Kept as text, unlike amount, so callers must parse it before doing any arithmetic.
     */
    @Expose
    private
    @SerializedName("monthlyInstallment")
    String monthlyInstallment;
    @Expose
    private
    @SerializedName("oneTimeDeposit")
    String oneTimeDeposit;
    @Expose
    private
    @SerializedName("startDate")
    String startDate;
    @Expose
    private
    @SerializedName("maturityDate")
    String maturityDate;
}
