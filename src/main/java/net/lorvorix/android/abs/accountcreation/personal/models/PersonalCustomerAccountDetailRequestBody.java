/*
 * Carries the account-detail fields for a personal customer account request, all as plain strings,
 * each mapped by Gson @SerializedName to a JSON key that can differ from its field name. Callers
 * fill it through the setters and read it back through the getters. Nothing here checks, parses or
 * defaults a value, so every field stays null until it is set.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerAccountDetailRequestBody {

	@Expose
	@SerializedName("productOid")
	private String productId;

	/**
	 * The key AccountTtitle starts with a capital letter, and Gson matches keys case-sensitively,
	 * so the payload must use exactly this spelling.
	 */
	@Expose
	@SerializedName("AccountTtitle")
	private String accountTtitle;

	@Expose
	@SerializedName("productType")
	private String productType;

	/**
	 * Held as a string, so an amount such as 500.00 is neither parsed nor range-checked here and
	 * is written as quoted JSON text.
	 */
	@Expose
	@SerializedName("initialDeposit")
	private String initialDeposit;

	@Expose
	@SerializedName("productName")
	private String productName;

	@Expose
	@SerializedName("photoId")
	private String photoId;

	@Expose
	@SerializedName("photoIdType")
	private String photoIdType;

	@Expose
	@SerializedName("bankId")
	private String bankId;

	@Expose
	@SerializedName("branchId")
	private String branchId;

	@Expose
	@SerializedName("agentId")
	private String agentId;

	@Expose
	@SerializedName("servicePointId")
	private String servicePointId;

	@Expose
	@SerializedName("loginId")
	private String loginId;

	@Expose
	@SerializedName("roleId")
	private String roleId;

	@Expose
	@SerializedName("tellerId")
	private String tellerId;

	@Expose
	@SerializedName("serviceTerminalId")
	private String serviceTerminalId;

	/**
	 * Gson uses the key clientDeviceIdentifierId for this field, while the accessors, and Jackson
	 * with them, use serviceClientDeviceAddress.
	 */
	@Expose
	@SerializedName("clientDeviceIdentifierId")
	private String serviceClientDeviceAddress;

	/**
	 * Gson uses the key fingerPrintDeviceIdentifierId, while the accessors and Jackson use
	 * biometricDeviceAddress.
	 */
	@Expose
	@SerializedName("fingerPrintDeviceIdentifierId")
	private String biometricDeviceAddress;

	@Expose
	@SerializedName("userName")
	private String userName;

	/**
	 * Setters only assign, so null or an empty string is stored exactly as given.
	 */
	public void setAccountTtitle(String accountTtitle) {
		this.accountTtitle = accountTtitle;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBiometricDeviceAddress(String biometricDeviceAddress) {
		this.biometricDeviceAddress = biometricDeviceAddress;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setInitialDeposit(String initialDeposit) {
		this.initialDeposit = initialDeposit;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPhotoIdType(String photoIdType) {
		this.photoIdType = photoIdType;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductType(String productType) {
		this.productType = productType;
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

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccountTtitle() {
		return accountTtitle;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductType() {
		return productType;
	}

	public String getInitialDeposit() {
		return initialDeposit;
	}

	public String getPhotoIdType() {
		return photoIdType;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getAgentId() {
		return agentId;
	}

	public String getServicePointId() {
		return servicePointId;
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

	public String getServiceTerminalId() {
		return serviceTerminalId;
	}

	public String getServiceClientDeviceAddress() {
		return serviceClientDeviceAddress;
	}

	public String getBiometricDeviceAddress() {
		return biometricDeviceAddress;
	}

	public String getProductName() {
		return productName;
	}

	public String getUserName() {
		return userName;
	}
}
