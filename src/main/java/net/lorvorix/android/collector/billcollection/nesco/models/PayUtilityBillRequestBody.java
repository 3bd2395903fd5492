/*
 * Mutable bill-payment body that Jackson can fill through its no-arg constructor and setters. It
 * carries three groups of data: the bill and its amounts, the operator and channel that collect
 * the payment, and the addresses of the devices used. No setter validates, converts or copies its
 * input, so whatever a caller sets is what gets serialized.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize
@JsonDeserialize

public class PayUtilityBillRequestBody {

	/**
	 * Fields from here to revenueCount describe the bill being paid and its amounts.
	 */
	private String companyId;
	private String zoneId;
	private String zoneName;
	private String dueDate;
	private String lastPaymentDate;
	/**
	 * The setter and getter store and return this same array, so a caller that changes the array
	 * afterwards also changes this body.
	 */
	private String[] billPaymentMonths;
	private String billReferenceNumber;
	private String rebAccountNumber;
	private String customerMobileNumber;
	/**
	 * The amounts are plain doubles and no code here links them. If VAT is 15.0 and the net amount
	 * is 100.0, totalBillAmount stays whatever was set unless a caller writes 115.0 into it.
	 */
	private double vatAmount;
	private double netBillAmount;
	private double totalBillAmount;
	/**
	 * A primitive, so it reads 0 when it is never set and can't be null.
	 */
	private int revenueCount;
	
	/**
	 * Fields from here to servicePointId identify who collects the payment: the login, the role,
	 * and the teller, agent, bank and branch.
	 */
	private String loginId;
	private String userName;
	private String roleId;
	private String tellerId;
	private String agentId;
	private String bankId;	
	private String branchId;
	private String servicePointId;
	/**
	 * The terminal and the client device address name the machine that sent the request.
	 */
	private String serviceTerminalId;
	private String serviceClientDeviceAddress;
	/**
	 * Set and read like the other string fields, with no encoding done here.
	 */
	private String billPic;
	
	/**
	 * Has its own setter and getter, separate from the service client device address.
	 */
	private  String biometricDeviceAddress;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setLastPaymentDate(String lastPaymentDate) {
		this.lastPaymentDate = lastPaymentDate;
	}

	public void setBillPaymentMonths(String[] billPaymentMonths) {
		this.billPaymentMonths = billPaymentMonths;
	}

	public void setBillReferenceNumber(String billReferenceNumber) {
		this.billReferenceNumber = billReferenceNumber;
	}

	public void setRebAccountNumber(String rebAccountNumber) {
		this.rebAccountNumber = rebAccountNumber;
	}

	public void setCustomerMobileNumber(String customerMobileNumber) {
		this.customerMobileNumber = customerMobileNumber;
	}

	public void setVatAmount(double vatAmount) {
		this.vatAmount = vatAmount;
	}

	public void setNetBillAmount(double netBillAmount) {
		this.netBillAmount = netBillAmount;
	}

	public void setTotalBillAmount(double totalBillAmount) {
		this.totalBillAmount = totalBillAmount;
	}

	public void setRevenueCount(int revenueCount) {
		this.revenueCount = revenueCount;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setTellerId(String tellerId) {
		this.tellerId = tellerId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setServicePointId(String servicePointId) {
		this.servicePointId = servicePointId;
	}

	public void setServiceTerminalId(String serviceTerminalId) {
		this.serviceTerminalId = serviceTerminalId;
	}

	public void setServiceClientDeviceAddress(String serviceClientDeviceAddress) {
		this.serviceClientDeviceAddress = serviceClientDeviceAddress;
	}

	public void setBiometricDeviceAddress(String biometricDeviceAddress) {
		this.biometricDeviceAddress = biometricDeviceAddress;
	}

	public void setBillPic(String billPic) {
		this.billPic = billPic;
	}

	/**
	 * An empty no-arg constructor that leaves every object field null and every number 0 until a
	 * setter runs.
	 */
	public PayUtilityBillRequestBody() {
		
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
