/*
 * Carries the payload of a save-detail request: four is-prefixed values held as strings, one
 * RemittanceInformation, two PersonDetails for recipient and sender, and user, branch, agent,
 * terminal and device identifiers. It is a mutable bean: created empty by the no-argument
 * constructor, filled through setters, with each getter returning the stored reference unchanged.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

public class SaveDetailV2RequestBody {
	/**
	 * These four are String rather than boolean, so they carry whatever text the caller sets, or
	 * null. Getter names like getIsNewPerson give the JSON property isNewPerson under Jackson's
	 * default naming, so the is prefix is kept.
	 */
	private String isNewPerson;
	private String isSenderDetailUpdate;
	private String isNewSender;
	private String isRecipientDetailUpdate;
	private RemittanceInformation remittanceInformation;
	/**
	 * Recipient and sender share the PersonDetails type, so each needs its own instance; passing
	 * one object to both setters makes a change through either getter show in both.
	 */
	private PersonDetails recipientDetails;
	private PersonDetails senderDetails;
	private String userName;
	private String userId;
	private String branchOid;
	private String agentOid;
	private String servicePointOid;
	private String loginId;
	private String roleId;
	private String agentStaffOid;
	private String serviceTerminalOid;
	private String clientDeviceIdentifierId;
	/**
	 * Named fingerPrintDeviceIdentifierId here but fingerprintIdentifierId in
	 * SearchRecipientRequestBody, so the same identifier goes out under different property names
	 * in the two bodies.
	 */
	private String fingerPrintDeviceIdentifierId;

	/**
	 * Leaves every field null until a setter runs, and gives a bean-based mapper the no-argument
	 * constructor it can instantiate before filling fields.
	 */
	public SaveDetailV2RequestBody() {
	}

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

	public void setFingerPrintDeviceIdentifierId(String fingerPrintDeviceIdentifierId) {
		this.fingerPrintDeviceIdentifierId = fingerPrintDeviceIdentifierId;
	}

	public void setIsNewPerson(String isNewPerson) {
		this.isNewPerson = isNewPerson;
	}

	public void setIsNewSender(String isNewSender) {
		this.isNewSender = isNewSender;
	}

	public void setIsRecipientDetailUpdate(String isRecipientDetailUpdate) {
		this.isRecipientDetailUpdate = isRecipientDetailUpdate;
	}

	public void setIsSenderDetailUpdate(String isSenderDetailUpdate) {
		this.isSenderDetailUpdate = isSenderDetailUpdate;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setRecipientDetails(PersonDetails recipientDetails) {
		this.recipientDetails = recipientDetails;
	}

	public void setRemittanceInformation(RemittanceInformation remittanceInformation) {
		this.remittanceInformation = remittanceInformation;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setSenderDetails(PersonDetails senderDetails) {
		this.senderDetails = senderDetails;
	}

	public void setServicePointOid(String servicePointOid) {
		this.servicePointOid = servicePointOid;
	}

	public void setServiceTerminalOid(String serviceTerminalOid) {
		this.serviceTerminalOid = serviceTerminalOid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsNewPerson() {
		return isNewPerson;
	}

	public String getIsRecipientDetailUpdate() {
		return isRecipientDetailUpdate;
	}

	public String getIsNewSender() {
		return isNewSender;
	}

	public String getIsSenderDetailUpdate() {
		return isSenderDetailUpdate;
	}

	public RemittanceInformation getRemittanceInformation() {
		return remittanceInformation;
	}

	public PersonDetails getRecipientDetails() {
		return recipientDetails;
	}

	public PersonDetails getSenderDetails() {
		return senderDetails;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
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

	public String getLoginId() {
		return loginId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getAgentStaffOid() {
		return agentStaffOid;
	}

	public String getServiceTerminalOid() {
		return serviceTerminalOid;
	}

	public String getClientDeviceIdentifierId() {
		return clientDeviceIdentifierId;
	}

	public String getFingerPrintDeviceIdentifierId() {
		return fingerPrintDeviceIdentifierId;
	}
}
