/*
 * Carries the body of a partnership account-creation reply: the identifiers, references and
 * timestamps returned for the new account and customer, the customer's names and mobile number,
 * the product, the initial deposit and a nested receipt. Every field pairs @Expose with an
 * @SerializedName equal to its own name, so Gson reads the same JSON keys whether or not it
 * requires @Expose. Jackson ignores these Gson annotations and matches the same keys through the
 * getters and setters.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonSerialize
@JsonDeserialize
public class PartnershipAccountCreationResponseBody {
    /**
     * Identifiers and date-times all arrive as plain strings, so nothing here parses or checks
     * their format; a caller gets exactly the text the service sent, or null when the key is
     * absent.
     */
    @Expose
    @SerializedName("accountAuthoriser")
    private String accountAuthoriser;

    @Expose
    @SerializedName("accountInputter")
    private String accountInputter;

    @Expose
    @SerializedName("accountOfsDateTime")
    private String accountOfsDateTime;

    @Expose
    @SerializedName("accountOfsReference")
    private String accountOfsReference;

    @Expose
    @SerializedName("bankAccountNo")
    private String bankAccountNo;

    @Expose
    @SerializedName("cbsCustomerId")
    private String cbsCustomerId;

    @Expose
    @SerializedName("cbsReferenceNo")
    private String cbsReferenceNo;

    @Expose
    @SerializedName("csbAccountId")
    private String csbAccountId;

    @Expose
    @SerializedName("csbCustomerId")
    private String csbCustomerId;

    @Expose
    @SerializedName("customerOfsDateTime")
    private String customerOfsDateTime;

    @Expose
    @SerializedName("customerOfsReference")
    private String customerOfsReference;

    /**
     * Parsed as a nested object in the same pass that reads this body; it stays null when the
     * reply has no customerReceipt key.
     */
    @Expose
    @SerializedName("customerReceipt")
    private PartnershipAccountCreationReceipt customerReceipt;

    /**
     * firstName, givenName, lastName and fullName are four separate keys; fullName is kept as sent
     * and is never built from the other three.
     */
    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("givenName")
    private String givenName;

    /**
     * Unlike the text fields, this is a primitive double, so a reply without initialDeposit reads
     * back as 0.0, the same as an explicit zero deposit. The request side in Partnership keeps the
     * deposit as a String.
     */
    @Expose
    @SerializedName("initialDeposit")
    private double initialDeposit;

    @Expose
    @SerializedName("introducerBankAccountNumber")
    private String introducerBankAccountNumber;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;

    /**
     * productId and productName are read as two independent keys; nothing here links one to the
     * other.
     */
    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("productName")
    private String productName;

    /**
     * Jackson fills the object through these setters when deserialising, while Gson writes the
     * fields directly by reflection and does not call them.
     */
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

    public void setCustomerReceipt(PartnershipAccountCreationReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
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
     * Returns the held receipt itself, not a copy, so changes made through the returned object
     * show up in this body.
     */
    public PartnershipAccountCreationReceipt getCustomerReceipt() {
        return customerReceipt;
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
