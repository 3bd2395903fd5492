/*
 * Groups the values sent for one disbursement: the recipient's PIN, OTP, photo ID and type, photo
 * content and fingerprint, the remittance id and TT number, and the branch, agent, service point,
 * terminal, teller, user and device details the disbursement goes through. Every field has exactly
 * one setter and one getter that store and return it as is, so nothing is checked, trimmed or
 * defaulted, and any field never set reads as null.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import net.lorvorix.android.abs.home.models.FingerPrintInfo;

public class DisbursementBody {
    /**
     * This and serviceClientDeviceAddress are independent values; setting one never fills the
     * other, so both must be set when both are needed.
     */
    private String biometricDeviceAddress;
    /**
     * loginId, roleId, userId and userName are separate fields, and nothing in this class keeps
     * them consistent with one another.
     */
    private String loginId;
    /**
     * Held as a String, so photo bytes have to be encoded as text before they are set; no size
     * limit is applied here.
     */
    private String moneyRecipientPhotoContent;
    /**
     * PIN and OTP are plain Strings, so leading zeros are kept, but no length or digit rule is
     * checked.
     */
    private String otp;
    private String photoId;
    private String photoIdType;
    private String pin;
    /**
     * The only field that is not a String. The setter keeps the caller's reference rather than a
     * copy, so later changes to that FingerPrintInfo object show through this body.
     */
    private FingerPrintInfo recipientFingerprint;
    /**
     * The Oid fields here (remittance, service point, terminal, teller, branch, agent) are opaque
     * String ids, and this class never relates them to each other.
     */
    private String remittanceOid;
    private String roleId;
    private String serviceClientDeviceAddress;
    private String servicePointOid;
    private String serviceTerminalOid;
    private String tellerOid;
    private String ttNumber;
    private String branchOid;
    private String agentOid;
    private String userId;
    private String userName;

    /**
     * Like every setter in this class, this overwrites the field outright, so passing null clears
     * a value set earlier.
     */
    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }

    public void setBiometricDeviceAddress(String biometricDeviceAddress) {
        this.biometricDeviceAddress = biometricDeviceAddress;
    }

    public void setBranchOid(String branchOid) {
        this.branchOid = branchOid;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMoneyRecipientPhotoContent(String moneyRecipientPhotoContent) {
        this.moneyRecipientPhotoContent = moneyRecipientPhotoContent;
    }

    public void setOtp(String otp) {
        this.otp = otp;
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

    public void setRemittanceOid(String remittanceOid) {
        this.remittanceOid = remittanceOid;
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

    public void setTtNumber(String ttNumber) { this.ttNumber = ttNumber; }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Getters return the stored reference unchanged, which means null for any field whose setter
     * was never called.
     */
    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoIdType() {
        return photoIdType;
    }

    public String getRemittanceOid() {
        return remittanceOid;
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

    public String getOtp() {
        return otp;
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
}
