/*
 * Carries the fields of a bill payment validation body: account and reference numbers, bill
 * months, amounts, and the teller, agent, branch, zone and device identifiers. Every field has a
 * plain setter and getter with no checks, parsing or derived values, so the object holds exactly
 * what callers put in. Fields never set stay null, or 0 for the numbers. The Jackson annotations
 * on the class select default handling.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ValidateRequestBody {

    private String agentId;
    private String bankId;
    /**
     * The setter stores the caller's array itself, so later edits to that array by the caller
     * change this body.
     */
    private String[] billPaymentMonths;
    /**
     * The billPic field is a single string, and the form of its content is left to whoever sets
     * it.
     */
    private String billPic;
    private String billReferenceNumber;
    private String biometricDeviceAddress;
    private String branchId;
    private String companyId;
    private String customerMobileNumber;
    /**
     * Dates are plain strings, and no format is parsed or checked here.
     */
    private String dueDate;
    private String lastPaymentDate;
    private String loginId;
    /**
     * The three amounts are independent doubles, and nothing ties netBillAmount, vatAmount and
     * totalBillAmount together. Binary doubles can carry rounding, so 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double netBillAmount;
    private String rebAccountNumber;
    /**
     * The revenueCount field is 0 until set, the same as an explicit zero.
     */
    private int revenueCount;
    private String roleId;
    private String serviceClientDeviceAddress;
    private String servicePointId;
    private String serviceTerminalId;
    private String tellerId;
    private double totalBillAmount;
    private double vatAmount;
    private String zoneId;
    private String zoneName;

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

    public void setTellerId(String tellerId) {
        this.tellerId = tellerId;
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
     * Returns the stored array itself, not a copy, so a caller that edits it edits this body.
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
