/*
 * Holds the criteria of a recipient search, namely a photoIdType, photoId and photoIdIssuanceDate
 * group and a searchBy and searchId pair, together with login, role, branch, agent, terminal and
 * device identifiers. It relies on the implicit no-argument constructor and setters, so any field
 * left unset is null.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import java.util.Date;

public class SearchRecipientRequestBody {

	private String photoIdType;

	private String photoId;

	/**
	 * java.util.Date is mutable, and the setter and getter pass the same instance, so changing
	 * that Date after setting it also changes this request. Its JSON form depends on the mapper's
	 * date settings.
	 */
	private Date photoIdIssuanceDate;

	/**
	 * No check ties searchBy to searchId here, so any pairing between the two values is left to
	 * the caller and the receiving service.
	 */
	private String searchBy;

	private String searchId;

	private String loginId;

	private String roleId;

	private String branchOid;

	private String agentOid;
	private String servicePointOid;
	private String agentStaffOid;
	private String serviceTerminalOid;

	private String clientDeviceIdentifierId;
	/**
	 * Spelled fingerprintIdentifierId, while SaveDetailV2RequestBody uses
	 * fingerPrintDeviceIdentifierId, so the JSON property names differ between the two bodies.
	 */
	private String fingerprintIdentifierId;

	public void setAgentOid(String agentOid) {
		this.agentOid = agentOid;
	}

	public void setAgentStaffOid(String agentStaffOid) {
		this.agentStaffOid = agentStaffOid;
	}

	public void setBranchOid(String branchOid) {
		this.branchOid = branchOid;
	}

	public void setClientDeviceIdentifierId(String clientDeviceIdentifierId) {
		this.clientDeviceIdentifierId = clientDeviceIdentifierId;
	}

	public void setFingerprintIdentifierId(String fingerprintIdentifierId) {
		this.fingerprintIdentifierId = fingerprintIdentifierId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPhotoIdIssuanceDate(Date photoIdIssuanceDate) {
		this.photoIdIssuanceDate = photoIdIssuanceDate;
	}

	public void setPhotoIdType(String photoIdType) {
		this.photoIdType = photoIdType;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setSearchBy(String searchBy) {
		this.searchBy = searchBy;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public void setServicePointOid(String servicePointOid) {
		this.servicePointOid = servicePointOid;
	}

	public void setServiceTerminalOid(String serviceTerminalOid) {
		this.serviceTerminalOid = serviceTerminalOid;
	}

	public String getPhotoIdType() {
		return photoIdType;
	}

	public String getPhotoId() {
		return photoId;
	}

	public Date getPhotoIdIssuanceDate() {
		return photoIdIssuanceDate;
	}

	public String getSearchBy() {
		return searchBy;
	}

	public String getSearchId() {
		return searchId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getBranchOid() {
		return branchOid;
	}

	public String getAgentOid() {
		return agentOid;
	}

	public String getServicePointOid() {
		return servicePointOid;
	}

	public String getServiceTerminalOid() {
		return serviceTerminalOid;
	}

	public String getAgentStaffOid() {
		return agentStaffOid;
	}

	public String getClientDeviceIdentifierId() {
		return clientDeviceIdentifierId;
	}

	public String getFingerprintIdentifierId() {
		return fingerprintIdentifierId;
	}
}
