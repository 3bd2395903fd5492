/*
 * Carries the body of the account creation reply: product and customer identifiers, the posted
 * initial deposit, account numbers, reference numbers, timestamps, inputter and authoriser, and a
 * nested PrivateLimitedReceipt. It is filled from JSON as the body of
 * PrivateLimitedAccountCreationResponse and read through plain getters. Every @SerializedName
 * value equals its field name, and each getter and setter matches that name, so Gson and Jackson's
 * bean naming agree on the JSON keys.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class PrivateLimitedAccountCreationResponseBody {

    @SerializedName("productOid")
    @Expose
    private String productOid;
    @SerializedName("productName")
    @Expose
    private String productName;
    /**
     * Kept apart from customerId below; both are stored as received, and nothing here relates one
     * to the other.
     */
    @SerializedName("bankCustomerId")
    @Expose
    private String bankCustomerId;
    /**
     * A primitive, so a reply without this key leaves it at 0.0 rather than null, and a zero
     * deposit cannot be told from a missing one. It is numeric, unlike PrivateLimited's text
     * initialDeposit.
     */
    @SerializedName("initialDeposit")
    @Expose
    private double initialDeposit;
    @SerializedName("introducerBankAccountNumber")
    @Expose
    private String introducerBankAccountNumber;
    @SerializedName("accountId")
    @Expose
    private String accountId;
    @SerializedName("bankAccountNo")
    @Expose
    private String bankAccountNo;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("cbsReferenceNo")
    @Expose
    private String cbsReferenceNo;
    @SerializedName("customerId")
    @Expose
    private String customerId;
    /**
     * The date-time values here and in accountOfsDateTime are plain strings, and nothing in this
     * class parses them, so their format is whatever the reply contains.
     */
    @SerializedName("customerOfsDateTime")
    @Expose
    private String customerOfsDateTime;
    @SerializedName("customerOfsReference")
    @Expose
    private String customerOfsReference;
    /**
     * Filled from the nested "customerReceipt" object; it stays null when the reply lacks that
     * key, and getCustomerReceipt then returns null.
     */
    @SerializedName("customerReceipt")
    @Expose
    private PrivateLimitedReceipt customerReceipt;
    /**
     * accountInputter and accountAuthoriser are free strings copied from the reply, with no check
     * on their content.
     */
    @SerializedName("accountInputter")
    @Expose
    private String accountInputter;
    @SerializedName("accountOfsDateTime")
    @Expose
    private String accountOfsDateTime;
    @SerializedName("accountOfsReference")
    @Expose
    private String accountOfsReference;
    @SerializedName("accountAuthoriser")
    @Expose
    private String accountAuthoriser;

    /**
     * Gson fills fields directly by reflection, not through these setters, so the setters matter
     * only to code that builds or edits a body by hand.
     */
    public void setAccountAuthoriser(String accountAuthoriser) {
        this.accountAuthoriser = accountAuthoriser;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountInputter(String accountInputter) {
        this.accountInputter = accountInputter;
    }

    public void setAccountOfsDateTime(String accountOfsDateTime) {
        this.accountOfsDateTime = accountOfsDateTime;
    }

    public void setAccountOfsReference(String accountOfsReference) {
        this.accountOfsReference = accountOfsReference;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankCustomerId(String bankCustomerId) {
        this.bankCustomerId = bankCustomerId;
    }

    public void setCbsReferenceNo(String cbsReferenceNo) {
        this.cbsReferenceNo = cbsReferenceNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerOfsDateTime(String customerOfsDateTime) {
        this.customerOfsDateTime = customerOfsDateTime;
    }

    public void setCustomerOfsReference(String customerOfsReference) {
        this.customerOfsReference = customerOfsReference;
    }

    public void setCustomerReceipt(PrivateLimitedReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public void setInitialDeposit(double initialDeposit) {
        this.initialDeposit = initialDeposit;
    }

    public void setIntroducerBankAccountNumber(String introducerBankAccountNumber) {
        this.introducerBankAccountNumber = introducerBankAccountNumber;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOid(String productOid) {
        this.productOid = productOid;
    }

    public String getProductOid() {
        return productOid;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns the raw double; the class does no rounding or formatting.
     */
    public double getInitialDeposit() {
        return initialDeposit;
    }

    public String getIntroducerBankAccountNumber() {
        return introducerBankAccountNumber;
    }

    public String getAccountOfsReference() {
        return accountOfsReference;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAccountAuthoriser() {
        return accountAuthoriser;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCbsReferenceNo() {
        return cbsReferenceNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerOfsDateTime() {
        return customerOfsDateTime;
    }

    public String getCustomerOfsReference() {
        return customerOfsReference;
    }

    public PrivateLimitedReceipt getCustomerReceipt() {
        return customerReceipt;
    }

    public String getBankCustomerId() {
        return bankCustomerId;
    }

    public String getAccountInputter() {
        return accountInputter;
    }

    public String getAccountOfsDateTime() {
        return accountOfsDateTime;
    }
}
