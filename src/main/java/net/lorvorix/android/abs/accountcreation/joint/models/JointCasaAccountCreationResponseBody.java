/*
 * Holds the body of the joint CASA account creation response: the product and initial deposit, the
 * references and identifiers returned for the new account, the customers on it, and a nested
 * JointAccountCreationReceipt. Every field has a setter and getter, which Jackson uses as the JSON
 * properties; the object only holds values and checks none of them.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonDeserialize
@JsonSerialize
public class JointCasaAccountCreationResponseBody {

    /**
     * A primitive double, so it reads 0.0 when never set or absent from the JSON, which can't be
     * told apart from a real zero deposit.
     */
    private double initialDeposit;
    private String productName;
    private String productOid;
    private String accountInputter;
    private String accountAuthoriser;
    private String accountOfsDateTime;
    private String accountOfsReference;
    private String bankAccountNo;
    private String cbsReferenceNo;
    private String csbAccountId;
    /**
     * Null until set; the setter keeps the caller's list itself, not a copy.
     */
    private List<SaveJointCasaAccountDetailCustomer> customers;
    /**
     * The nested receipt, of the same type that carries the amounts, charges and photo ID list.
     */
    private JointAccountCreationReceipt customerReceipt;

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

    public void setCbsReferenceNo(String cbsReferenceNo) {
        this.cbsReferenceNo = cbsReferenceNo;
    }

    public void setCsbAccountId(String csbAccountId) {
        this.csbAccountId = csbAccountId;
    }

    /**
     * Replaces the nested receipt; passing null clears it, and getCustomerReceipt then returns
     * null.
     */
    public void setCustomerReceipt(JointAccountCreationReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public void setCustomers(List<SaveJointCasaAccountDetailCustomer> customers) {
        this.customers = customers;
    }

    public void setInitialDeposit(double initialDeposit) {
        this.initialDeposit = initialDeposit;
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

    public String getCsbAccountId() {
        return csbAccountId;
    }

    public String getCbsReferenceNo() {
        return cbsReferenceNo;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getAccountOfsReference() {
        return accountOfsReference;
    }

    public String getAccountOfsDateTime() {
        return accountOfsDateTime;
    }

    public String getAccountInputter() {
        return accountInputter;
    }

    public String getAccountAuthoriser() {
        return accountAuthoriser;
    }

    public double getInitialDeposit() {
        return initialDeposit;
    }

    public JointAccountCreationReceipt getCustomerReceipt() {
        return customerReceipt;
    }

    public List<SaveJointCasaAccountDetailCustomer> getCustomers() {
        return customers;
    }
}
