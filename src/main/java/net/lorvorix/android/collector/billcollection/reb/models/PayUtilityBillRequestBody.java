/*
 * Payment details for one bill, sent as the body of PayUtilityBillRequest: the company and zone,
 * the bill's dates, months and reference, the customer's account and mobile number, the amounts,
 * and the identifiers of the collecting user, bank, branch, service point, terminal and devices.
 * Every field has a plain setter and getter with no checks, so keeping the fields consistent with
 * each other is left to whoever fills the body. Jackson writes it through the getters.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class PayUtilityBillRequestBody {

    private String companyId;
    private String zoneId;
    private String zoneName;
    /**
     * Both dates are kept as strings and never parsed, so their format is whatever the caller
     * supplies.
     */
    private String dueDate;
    private String lastPaymentDate;
    /**
     * The setter stores the caller's array itself and the getter returns that same array, so
     * changing its elements later also changes this body. If never set it is null, not an empty
     * array.
     */
    private String[] billPaymentMonths;
    private String billReferenceNumber;
    private String rebAccountNumber;
    private String customerMobileNumber;

    /**
     * The amounts are double and revenueCount is int, so values never set read as 0.0 and 0 rather
     * than null, and a zero amount cannot be told apart from one that was never assigned.
     */
    private double totalBillAmount;
    private double netBillAmount;
    private double vatAmount;
    private int revenueCount;
    /**
     * The identifiers from here down are independent strings; nothing in this class checks one
     * against another.
     */
    private String loginId;
    private String userName;
    private String roleId;
    private String tellerId;
    private String agentId;
    private String bankId;
    private String branchId;
    private String servicePointId;

    private String serviceTerminalId;
    private String serviceClientDeviceAddress;
    private String biometricDeviceAddress;
    /**
     * Held as one string, so whatever content is set goes inline into the serialized body.
     */
    private String billPic;

    /**
     * Setters assign without validation; null and empty strings are kept as given.
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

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

    /**
     * Stored on its own; no relation between this, totalBillAmount and vatAmount is computed or
     * enforced here, so callers must supply values that agree.
     */
    public void setNetBillAmount(double netBillAmount) {
        this.netBillAmount = netBillAmount;
    }

    public void setRebAccountNumber(String rebAccountNumber) {
        this.rebAccountNumber = rebAccountNumber;
    }

    /**
     * Any int is accepted, including zero or a negative value.
     */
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

    public void setTellerId(String tellerId) {
        this.tellerId = tellerId;
    }

    public void setTotalBillAmount(double totalBillAmount) {
        this.totalBillAmount = totalBillAmount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    /**
     * Getters return stored values unchanged; getBillPaymentMonths exposes the internal array
     * rather than a copy.
     */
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

    /**
     * Returns 0.0 when setVatAmount was never called, because the field is a primitive double.
     */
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

    public String getUserName() {
        return userName;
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
