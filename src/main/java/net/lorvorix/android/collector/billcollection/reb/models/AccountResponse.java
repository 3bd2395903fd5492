/*
 * Holds one account record as read from or written to JSON: flat string fields describing the
 * account, its branch and its customer, plus a nested operation-instruction object and a list of
 * linked persons. Jackson builds it through the implicit no-argument constructor and fills it
 * through the public setters, then reads it back through the matching getters, so each property
 * needs both a setter and a getter to round-trip. Instances arrive nested inside
 * AccountSearchResponseBody, one per search result.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

import net.lorvorix.android.abs.home.models.AccountOperationInstruction;

@JsonDeserialize
@JsonSerialize
public class AccountResponse {

    /**
     * Every field is package-private and has no default, so any property missing from the incoming
     * JSON stays null and callers should null-check before use.
     */
    String status;
    String accountId;
    String accountTitle;
    String accountType;
    String bankAccountNo;
    String productType;
    String customerAccountRelation;
    String mobileNo;
    String accountBranchOid;
    String accountBranchName;
    String customerOid;
    String servicePointOid;
    String productName;
    String bankCustomerId;
    String enrollmentType;
    /**
     * Nested object that is deserialized by the rules of its own class; it is null when the JSON
     * leaves it out.
     */
    AccountOperationInstruction accountOperationInstruction;

    /**
     * Persons attached to this account. The setter keeps the given list itself and the getter
     * returns that same list, so changes made by a caller change this object too. When the JSON
     * omits the list, it is null, not empty.
     */
    List<PersonREB> personList;

    /**
     * Setters only assign, with no validation or trimming, so null and empty strings are stored
     * exactly as given.
     */
    public void setAccountBranchName(String accountBranchName) {
        this.accountBranchName = accountBranchName;
    }

    public void setAccountBranchOid(String accountBranchOid) {
        this.accountBranchOid = accountBranchOid;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountOperationInstruction(AccountOperationInstruction accountOperationInstruction) {
        this.accountOperationInstruction = accountOperationInstruction;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankCustomerId(String bankCustomerId) {
        this.bankCustomerId = bankCustomerId;
    }

    public void setCustomerAccountRelation(String customerAccountRelation) {
        this.customerAccountRelation = customerAccountRelation;
    }

    public void setCustomerOid(String customerOid) {
        this.customerOid = customerOid;
    }

    public void setEnrollmentType(String enrollmentType) {
        this.enrollmentType = enrollmentType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPersonList(List<PersonREB> personList) {
        this.personList = personList;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setServicePointOid(String servicePointOid) {
        this.servicePointOid = servicePointOid;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Getters return the stored value unchanged, including null for anything never set.
     */
    public String getAccountBranchName() {
        return accountBranchName;
    }

    public String getEnrollmentType() {
        return enrollmentType;
    }

    public String getBankCustomerId() {
        return bankCustomerId;
    }


    public String getProductType() {
        return productType;
    }

    public String getStatus() {
        return status;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getCustomerAccountRelation() {
        return customerAccountRelation;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAccountBranchOid() {
        return accountBranchOid;
    }

    public String getCustomerOid() {
        return customerOid;
    }

    public String getServicePointOid() {
        return servicePointOid;
    }

    public String getProductName() {
        return productName;
    }

    public String getAccountId() {
        return accountId;
    }

    public AccountOperationInstruction getAccountOperationInstruction() {
        return accountOperationInstruction;
    }

    public List<PersonREB> getPersonList() {
        return personList;
    }
}
