/*
 * Carries the fields of a utility-bill validation request in private fields reached only through
 * getters and setters, which Jackson's default bean handling, requested by the two bare
 * annotations, uses as the JSON property names. Nothing here checks, derives or links values:
 * amounts, counts, dates and ids are kept exactly as set. Fields never set stay at Java defaults:
 * null for the strings and the array, 0.0 for the amounts and 0 for revenueCount.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ValidateRequestBody {
    private String companyId;
    private String zoneId;
    private String zoneName;
	/**
	 * Both dates are raw strings; no format is parsed or checked here, so whatever text is passed
	 * in is kept and sent as is.
	 */
	private String dueDate;
	private String lastPaymentDate;
    /**
     * The setter keeps the caller's array itself and the getter hands back that same array, so
     * later changes to it by either side show up in this object.
     */
    private String[] billPaymentMonths;
    private String billReferenceNumber;
    private String rebAccountNumber;
    private String customerMobileNumber;
    /**
     * The three amounts are separate doubles and none is computed from the others here, so each
     * must be set on its own; being binary doubles, values such as 0.1 are held only
     * approximately.
     */
    private double vatAmount;
    private double netBillAmount;
    private double totalBillAmount;
    /**
     * Reads as 0 when never set, which cannot be told apart from an explicit zero.
     */
    private int revenueCount;
    /**
     * These identifier fields are independent strings; none is required, checked or filled in by
     * this class.
     */
    private String loginId;
    private String roleId;
    private String tellerId;
    private String agentId;
    private String bankId;
    private String branchId;
    private String servicePointId;
    private String serviceTerminalId;
    /**
     * The two device addresses are stored as plain strings with no format check.
     */
    private String serviceClientDeviceAddress;
    private String biometricDeviceAddress;
    /**
     * Kept as a single string; no encoding or length limit is applied here.
     */
    private String billPic;

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Stores the reference, not a copy; passing null clears the months.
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
     * Returns the stored array itself, or null if never set.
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
