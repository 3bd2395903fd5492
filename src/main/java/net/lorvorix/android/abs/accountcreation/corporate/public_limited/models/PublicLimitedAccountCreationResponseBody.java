/*
 * Carries the body of a public limited account creation reply, with one field per JSON key named
 * in each @SerializedName, so Gson fills it when it parses the envelope's body and writes it back
 * under the same keys. Most values are strings, including identifiers and date-times;
 * initialDeposit is the only number, and customerReceipt nests a PublicLimitedReceipt. With no
 * declared constructor, the implicit no-argument one lets the object be built before its fields
 * are set. There is no toString override, so printing it gives the default class name and hash
 * rather than JSON.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class PublicLimitedAccountCreationResponseBody {

    /**
     * The customer and account OFS references each come with a matching date-time string; these
     * are kept as text and never parsed here, so their format is whatever the server sends.
     */
    @Expose
    @SerializedName("customerOfsReference")
    private String customerOfsReference;
    @Expose
    @SerializedName("customerOfsDateTime")
    private String customerOfsDateTime;
    @Expose
    @SerializedName("accountOfsReference")
    private String accountOfsReference;
    @Expose
    @SerializedName("accountOfsDateTime")
    private String accountOfsDateTime;
    /**
     * Several identifiers sit side by side, such as customerId and bankCustomerId or accountId and
     * bankAccountNo; each is its own JSON key, and none is derived from another in this class.
     */
    @Expose
    @SerializedName("cbsReferenceNo")
    private String cbsReferenceNo;
    @Expose
    @SerializedName("bankAccountNo")
    private String bankAccountNo;
    @Expose
    @SerializedName("customerId")
    private String customerId;
    @Expose
    @SerializedName("bankCustomerId")
    private String bankCustomerId;
    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;
    @Expose
    @SerializedName("accountId")
    private String accountId;
    @Expose
    @SerializedName("productOid")
    private String productOid;
    @Expose
    @SerializedName("productName")
    private String productName;
    /**
     * A double here but a String in PublicLimited, so moving the value between the two needs a
     * conversion. If the key is missing, the field stays 0.0, which looks the same as a real zero
     * deposit.
     */
    @Expose
    @SerializedName("initialDeposit")
    private double initialDeposit;
    @Expose
    @SerializedName("introducerBankAccountNumber")
    private String introducerBankAccountNumber;
    @Expose
    @SerializedName("accountInputter")
    private String accountInputter;
    @Expose
    @SerializedName("accountAuthoriser")
    private String accountAuthoriser;
    /**
     * Nested object read from the customerReceipt key; it stays null when that key is absent or
     * null, so check it before reading receipt fields.
     */
    @Expose
    @SerializedName("customerReceipt")
    private PublicLimitedReceipt customerReceipt;

    /**
     * The setters here and the getters after them only assign and return fields; none of them
     * validates, trims or copies its argument.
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

    public void setCustomerReceipt(PublicLimitedReceipt customerReceipt) {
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

    /**
     * Returns the receipt instance held in the field, so changes made through it also change this
     * body.
     */
    public PublicLimitedReceipt getCustomerReceipt() {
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
