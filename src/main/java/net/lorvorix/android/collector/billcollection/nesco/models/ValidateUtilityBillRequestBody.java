/*
 * Plain data holder for a bill-validation request: 24 private fields, each with a public setter
 * and a public getter. Jackson derives each JSON property name from its getter and setter, so
 * `getBillPic` maps to "billPic". Nothing is validated, converted or derived. Every value reaches
 * the JSON exactly as the caller set it, and anything left unset keeps the Java default.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ValidateUtilityBillRequestBody {
    /**
     * Identity and location fields from tellerId through zoneName are plain strings. They stay
     * null until their setters are called.
     */
    private String tellerId;
    private String loginId;
    private String roleId;
    private String agentId;
    private String companyId;
    private String zoneId;
    private String zoneName;
    /**
     * Both dates are kept as free text and are never parsed, so their format is whatever the
     * caller supplies.
     */
    private String dueDate;
    private String lastPaymentDate;
    private String billReferenceNumber;
    private String rebAccountNumber;
    private String customerMobileNumber;
    /**
     * billPic is an ordinary string, and this class gives it no particular encoding or length
     * limit.
     */
    private String billPic;
    /**
     * An int, so a request that never calls setRevenueCount carries 0 rather than an absent value.
     */
    private int revenueCount;
    /**
     * All three amounts are doubles that default to 0.0. No setter checks how they relate to each
     * other: setting net 450, VAT 0 and total 500 is accepted as is.
     */
    private double vatAmount;
    private double netBillAmount;
    private double totalBillAmount;
    /**
     * Each element is one payment-month string. The array is neither copied nor checked for null
     * or duplicate entries.
     */
    private String[] billPaymentMonths;

    /**
     * Bank and branch identifiers are independent of the company and zone fields above, and
     * nothing links them.
     */
    private String bankId;
    private String branchId;

    /**
     * Service point, terminal and device address strings are passed through untouched, like every
     * other field.
     */
    private String servicePointId;
    private String serviceTerminalId;
    private String serviceClientDeviceAddress;
    private String biometricDeviceAddress;

    public void setTellerId(String tellerId) {
        this.tellerId = tellerId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Stores the caller's array itself, so later changes to that array by the caller show up in
     * what gets serialized.
     */
    public void setBillPaymentMonths(String[] billPaymentMonths) {
        this.billPaymentMonths = billPaymentMonths;
    }

    public void setBillPic(String billPic) {
        this.billPic = billPic;
    }

    public void setBillReferenceNumber(String billReferenceNumber) {
        this.billReferenceNumber = billReferenceNumber;
    }

    public void setBiometricDeviceAddress(String biometricDeviceAddress) {
        this.biometricDeviceAddress = biometricDeviceAddress;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setNetBillAmount(double netBillAmount) {
        this.netBillAmount = netBillAmount;
    }

    public void setRebAccountNumber(String rebAccountNumber) {
        this.rebAccountNumber = rebAccountNumber;
    }

    public void setRevenueCount(int revenueCount) {
        this.revenueCount = revenueCount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServiceClientDeviceAddress(String serviceClientDeviceAddress) {
        this.serviceClientDeviceAddress = serviceClientDeviceAddress;
    }

    public void setServicePointId(String servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setServiceTerminalId(String serviceTerminalId) {
        this.serviceTerminalId = serviceTerminalId;
    }

    public void setTotalBillAmount(double totalBillAmount) {
        this.totalBillAmount = totalBillAmount;
    }

    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    /**
     * Returns the stored array itself, so a caller who changes an element changes this request.
     */
    public String[] getBillPaymentMonths() {
        return billPaymentMonths;
    }

    public String getBillReferenceNumber() {
        return billReferenceNumber;
    }

    public String getRebAccountNumber() {
        return rebAccountNumber;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public double getNetBillAmount() {
        return netBillAmount;
    }

    public double getTotalBillAmount() {
        return totalBillAmount;
    }

    public int getRevenueCount() {
        return revenueCount;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getTellerId() {
        return tellerId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getServicePointId() {
        return servicePointId;
    }

    public String getServiceTerminalId() {
        return serviceTerminalId;
    }

    public String getServiceClientDeviceAddress() {
        return serviceClientDeviceAddress;
    }

    public String getBiometricDeviceAddress() {
        return biometricDeviceAddress;
    }

    public String getBillPic() {
        return billPic;
    }
}
