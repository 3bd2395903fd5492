/*
 * Carries the body of a utility bill validation request: the company, zone and account being paid,
 * the bill reference and dates, the months paid, the customer mobile number, the VAT, net and
 * total amounts and a revenue count. It also holds login, role, teller, agent, bank, branch,
 * service point and terminal ids, two device addresses and a bill picture string. Each setter
 * stores its argument unchanged and each getter returns it. Nothing is validated or derived here,
 * and any unset field reads as null, 0 or 0.0.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ValidateUtilityBillRequestBody {
    private String companyId;
    private String zoneId;
    private String zoneName;
    /**
     * Kept as a String rather than a number, so leading zeros in an account number survive exactly
     * as set.
     */
    private String rebAccountNumber;
    private String billReferenceNumber;
    /**
     * Both dates are Strings that are not parsed here, so their format is whatever the caller
     * sets, unlike the long billingDate in REBBillCollectionReceipt.
     */
    private String dueDate;
    private String lastPaymentDate;
    /**
     * The array is stored and returned by reference, so edits to its elements after
     * setBillPaymentMonths show up in getBillPaymentMonths.
     */
    private String[] billPaymentMonths;
    private String customerMobileNumber;
    /**
     * No method ties the three amounts together, and totalBillAmount is whatever the caller set.
     * For example, vatAmount 5.0 and netBillAmount 100.0 leave totalBillAmount at 0.0 until
     * setTotalBillAmount is called.
     */
    private double vatAmount;
    private double netBillAmount;
    private double totalBillAmount;
    /**
     * A primitive int that defaults to 0, so a body built without setRevenueCount holds a count of
     * zero rather than no value.
     */
    private int revenueCount;

    /**
     * The fields from here down identify who and what submits the request rather than the bill,
     * and none of them is checked against the others here.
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
     * Both device addresses are plain Strings, and no format is enforced here.
     */
    private String serviceClientDeviceAddress;
    private String biometricDeviceAddress;
    /**
     * Held as a String like the other text fields, so any picture data must already be encoded as
     * text by the caller.
     */
    private String billPic;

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
