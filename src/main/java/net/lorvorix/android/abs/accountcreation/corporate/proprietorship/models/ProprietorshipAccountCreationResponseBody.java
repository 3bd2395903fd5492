/*
 * Holds the result fields of an account creation: account and customer identifiers, the inputter
 * and authoriser, reference and date-time strings for the account and customer steps, name parts,
 * contact, product and deposit details, and a nested receipt. Each field has only a plain getter
 * and setter. Every SerializedName key equals its field name, so Gson, which reads the fields
 * directly, and Jackson, which goes through the accessors, agree on the JSON keys.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class ProprietorshipAccountCreationResponseBody {
    /**
     * The authoriser and inputter are kept as opaque strings; nothing ties them to each other or
     * to any other field.
     */
    @SerializedName("accountAuthoriser")
    @Expose
    private String accountAuthoriser;
    @SerializedName("accountInputter")
    @Expose
    private String accountInputter;
    /**
     * The date-time is kept as text and never parsed, so its format is whatever the sender wrote,
     * and two values sort correctly as strings only if that format sorts lexically.
     */
    @SerializedName("accountOfsDateTime")
    @Expose
    private String accountOfsDateTime;
    /**
     * Paired with accountOfsDateTime; the customerOfsDateTime and customerOfsReference pair below
     * has the same shape.
     */
    @SerializedName("accountOfsReference")
    @Expose
    private String accountOfsReference;
    /**
     * A String keeps leading zeros and non-digit characters intact across a round trip.
     */
    @SerializedName("bankAccountNo")
    @Expose
    private String bankAccountNo;
    /**
     * The keys cbsCustomerId and csbCustomerId differ only in letter order, and both are Strings,
     * so swapping the two compiles without any warning.
     */
    @SerializedName("cbsCustomerId")
    @Expose
    private String cbsCustomerId;
    @SerializedName("cbsReferenceNo")
    @Expose
    private String cbsReferenceNo;
    /**
     * Like the customer ids, csbAccountId and cbsReferenceNo are plain Strings that the compiler
     * cannot tell apart.
     */
    @SerializedName("csbAccountId")
    @Expose
    private String csbAccountId;
    @SerializedName("csbCustomerId")
    @Expose
    private String csbCustomerId;
    @SerializedName("customerOfsDateTime")
    @Expose
    private String customerOfsDateTime;
    @SerializedName("customerOfsReference")
    @Expose
    private String customerOfsReference;
    /**
     * A nested object that is null when the reply has no receipt, so readers must check before
     * using it.
     */
    @SerializedName("customerReceipt")
    @Expose
    private ProprietorshipReceipt customerReceipt;
    /**
     * The five name fields are stored independently, and fullName is not built from the parts
     * here, so setting firstName leaves fullName unchanged.
     */
    @SerializedName("familyName")
    @Expose
    private String familyName;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("givenName")
    @Expose
    private String givenName;
    /**
     * A primitive double, so a missing key reads as 0.0 rather than null, and most decimal amounts
     * such as 0.1 are held only approximately.
     */
    @SerializedName("initialDeposit")
    @Expose
    private double initialDeposit;
    /**
     * Kept apart from bankAccountNo, and nothing here checks its format.
     */
    @SerializedName("introducerBankAccountNumber")
    @Expose
    private String introducerBankAccountNumber;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * A String, so a leading plus sign or leading zeros are kept.
     */
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    /**
     * productId and productName are set separately, and nothing keeps them consistent with each
     * other.
     */
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productName")
    @Expose
    private String productName;

    public void setAccountAuthoriser(String accountAuthoriser) {
        this.accountAuthoriser = accountAuthoriser;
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

    public void setCbsCustomerId(String cbsCustomerId) {
        this.cbsCustomerId = cbsCustomerId;
    }

    public void setCbsReferenceNo(String cbsReferenceNo) {
        this.cbsReferenceNo = cbsReferenceNo;
    }

    public void setCsbAccountId(String csbAccountId) {
        this.csbAccountId = csbAccountId;
    }

    public void setCsbCustomerId(String csbCustomerId) {
        this.csbCustomerId = csbCustomerId;
    }

    public void setCustomerOfsDateTime(String customerOfsDateTime) {
        this.customerOfsDateTime = customerOfsDateTime;
    }

    public void setCustomerOfsReference(String customerOfsReference) {
        this.customerOfsReference = customerOfsReference;
    }

    public void setCustomerReceipt(ProprietorshipReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    /**
     * Any double is accepted, including negative values, NaN and infinity, since there is no range
     * check.
     */
    public void setInitialDeposit(double initialDeposit) {
        this.initialDeposit = initialDeposit;
    }

    public void setIntroducerBankAccountNumber(String introducerBankAccountNumber) {
        this.introducerBankAccountNumber = introducerBankAccountNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAccountAuthoriser() {
        return accountAuthoriser;
    }

    public String getAccountInputter() {
        return accountInputter;
    }

    public String getAccountOfsDateTime() {
        return accountOfsDateTime;
    }

    public String getAccountOfsReference() {
        return accountOfsReference;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getCbsCustomerId() {
        return cbsCustomerId;
    }

    public String getCbsReferenceNo() {
        return cbsReferenceNo;
    }

    public String getCsbAccountId() {
        return csbAccountId;
    }

    public String getCsbCustomerId() {
        return csbCustomerId;
    }

    public String getCustomerOfsDateTime() {
        return customerOfsDateTime;
    }

    public String getCustomerOfsReference() {
        return customerOfsReference;
    }

    /**
     * Returns null when no receipt was set or received.
     */
    public ProprietorshipReceipt getCustomerReceipt() {
        return customerReceipt;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGivenName() {
        return givenName;
    }

    /**
     * Returns 0.0 when the value was never set, which is indistinguishable from a real zero
     * deposit.
     */
    public double getInitialDeposit() {
        return initialDeposit;
    }

    public String getIntroducerBankAccountNumber() {
        return introducerBankAccountNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
