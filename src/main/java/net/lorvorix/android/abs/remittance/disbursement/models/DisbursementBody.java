/*
 * Carries the payload of a disbursement call: the pin and ttNumber naming the remittance, the
 * recipient's identity evidence, and the operator and device context the call is made from. Every
 * field is a String except recipientFingerprint. Every setter stores its argument as given, with
 * no validation or trimming, so unset fields stay null. Each of the eighteen fields has exactly
 * one setter and one getter, and nothing else in the class reads them.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import net.lorvorix.android.abs.home.models.FingerPrintInfo;

public class DisbursementBody {
/**
 * This is the same pin and ttNumber pair that GetByPinRequestBody sends; nothing here checks that
 * they match the Remittance that was looked up.
 */
private String pin;
private String ttNumber;

/**
 * photoId and photoIdType are independent strings; no rule here ties a type to an id format.
 */
private String photoId;
private String photoIdType;
/**
 * Held by reference, so later changes to the FingerPrintInfo object show through this body.
 */
private FingerPrintInfo recipientFingerprint;
/**
 * The photo content travels as one String inside the body rather than as a separate part.
 */
private String moneyRecipientPhotoContent;

/**
 * From here down, the fields describe who performs the disbursement and where: branch, agent,
 * user, role, login, service point, teller and terminal.
 */
private String branchOid;
    private String agentOid;
    private String userId;
    private String userName;
    private String roleId;
    private String loginId;
    private String servicePointOid;
    private String tellerOid;
    /**
     * Kept as text, so any numeric formatting or parsing is the caller's job; this class does no
     * arithmetic.
     */
    private String incentiveAmount;
    private String serviceTerminalOid;
    /**
     * The device fields here are addresses, while GetByPinRequestBody names its device fields
     * ...IdentifierId, so no value passes between the two by field name.
     */
    private String serviceClientDeviceAddress;
    private String biometricDeviceAddress;


    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }

    public void setBiometricDeviceAddress(String biometricDeviceAddress) {
        this.biometricDeviceAddress = biometricDeviceAddress;
    }

    public void setBranchOid(String branchOid) {
        this.branchOid = branchOid;
    }

    public void setIncentiveAmount(String incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMoneyRecipientPhotoContent(String moneyRecipientPhotoContent) {
        this.moneyRecipientPhotoContent = moneyRecipientPhotoContent;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoIdType(String photoIdType) {
        this.photoIdType = photoIdType;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRecipientFingerprint(FingerPrintInfo recipientFingerprint) {
        this.recipientFingerprint = recipientFingerprint;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServiceClientDeviceAddress(String serviceClientDeviceAddress) {
        this.serviceClientDeviceAddress = serviceClientDeviceAddress;
    }

    public void setServicePointOid(String servicePointOid) {
        this.servicePointOid = servicePointOid;
    }

    public void setServiceTerminalOid(String serviceTerminalOid) {
        this.serviceTerminalOid = serviceTerminalOid;
    }

    public void setTellerOid(String tellerOid) {
        this.tellerOid = tellerOid;
    }

    public void setTtNumber(String ttNumber) {
        this.ttNumber = ttNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoIdType() {
        return photoIdType;
    }

    public FingerPrintInfo getRecipientFingerprint() {
        return recipientFingerprint;
    }

    public String getMoneyRecipientPhotoContent() {
        return moneyRecipientPhotoContent;
    }

    public String getPin() {
        return pin;
    }

    public String getTtNumber() {
        return ttNumber;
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

    public String getTellerOid() {
        return tellerOid;
    }

    public String getServiceTerminalOid() {
        return serviceTerminalOid;
    }

    public String getServiceClientDeviceAddress() {
        return serviceClientDeviceAddress;
    }

    public String getBiometricDeviceAddress() {
        return biometricDeviceAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIncentiveAmount() {
        return incentiveAmount;
    }
}
