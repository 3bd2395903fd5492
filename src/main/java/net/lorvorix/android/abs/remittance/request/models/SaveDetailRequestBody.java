/*
 * Holds the values gathered for a save-detail request.
 * IFRRequestModelCreator.getBodyForSaveIFRRequest reads them through the getters and turns them
 * into the JSON body. Every field has a plain setter and getter with no validation, so null, empty
 * or padded values are kept as given. The creator is what replaces null Strings with empty strings
 * and trims the PIN.
 */
package net.lorvorix.android.abs.remittance.request.models;

import net.lorvorix.android.abs.home.models.Fingerprint;

public class SaveDetailRequestBody {

    private String photoId;
    private String photoIdType;
    private String photoIdBackContent;
    private String photoIdFrontContent;
    private String recipientMobileNo;
    private String recipientGender;
    private String recipientName;
    private String recipientPhotoContent;
    /**
     * Kept as a Fingerprint object, not as text. The creator serializes it with Gson into a JSON
     * string, and a null here becomes the string "null" in the request.
     */
    private Fingerprint recipientFingerprint;
    /**
     * Stored untrimmed; surrounding spaces are removed only when the creator builds the body.
     */
    private String pin;
    private String ttNumber;
    /**
     * Primitive double, so it defaults to 0.0 when setAmount is never called and can never be
     * null. The creator sends it as a JSON number without a null check.
     */
    private double amount;
    private String senderCountry;
    private String senderName;
    private String exHouseOid;
    private String exHouseName;
    /**
     * The body creator does not read userId or userName. The values sent under those keys come
     * from the stored role-info response.
     */
    private String userId;
    private String userName;
    private String branchOid;
    private String agentOid;
    private String servicePointOid;
    private String loginId;
    private String roleId;
    private String agentStaffOid;
    private String serviceTerminalOid;
    private String clientDeviceIdentifierId;
    /**
     * Sent under the JSON key fingerprintIdentifierId, not under this field's name. Renaming
     * either side means updating the creator to match.
     */
    private String fingerPrintDeviceIdentifierId;


    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }

    public void setAgentStaffOid(String agentStaffOid) {
        this.agentStaffOid = agentStaffOid;
    }

    /**
     * There is no range check, so a zero or negative amount is stored and sent as given.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBranchOid(String branchOid) {
        this.branchOid = branchOid;
    }

    public void setClientDeviceIdentifierId(String clientDeviceIdentifierId) {
        this.clientDeviceIdentifierId = clientDeviceIdentifierId;
    }

    public void setExHouseName(String exHouseName) {
        this.exHouseName = exHouseName;
    }

    public void setExHouseOid(String exHouseOid) {
        this.exHouseOid = exHouseOid;
    }

    public void setFingerPrintDeviceIdentifierId(String fingerPrintDeviceIdentifierId) {
        this.fingerPrintDeviceIdentifierId = fingerPrintDeviceIdentifierId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoIdBackContent(String photoIdBackContent) {
        this.photoIdBackContent = photoIdBackContent;
    }

    public void setPhotoIdFrontContent(String photoIdFrontContent) {
        this.photoIdFrontContent = photoIdFrontContent;
    }

    public void setPhotoIdType(String photoIdType) {
        this.photoIdType = photoIdType;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Keeps the reference passed in, so later changes to that same Fingerprint object appear in
     * the body when it is serialized.
     */
    public void setRecipientFingerprint(Fingerprint recipientFingerprint) {
        this.recipientFingerprint = recipientFingerprint;
    }

    public void setRecipientGender(String recipientGender) {
        this.recipientGender = recipientGender;
    }

    public void setRecipientMobileNo(String recipientMobileNo) {
        this.recipientMobileNo = recipientMobileNo;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientPhotoContent(String recipientPhotoContent) {
        this.recipientPhotoContent = recipientPhotoContent;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSenderCountry(String senderCountry) {
        this.senderCountry = senderCountry;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setServicePointOid(String servicePointOid) {
        this.servicePointOid = servicePointOid;
    }

    public void setServiceTerminalOid(String serviceTerminalOid) {
        this.serviceTerminalOid = serviceTerminalOid;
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

    public String getPhotoIdBackContent() {
        return photoIdBackContent;
    }

    public String getPhotoIdFrontContent() {
        return photoIdFrontContent;
    }

    public String getRecipientMobileNo() {
        return recipientMobileNo;
    }

    public String getRecipientGender() {
        return recipientGender;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientPhotoContent() {
        return recipientPhotoContent;
    }

    public Fingerprint getRecipientFingerprint() {
        return recipientFingerprint;
    }

    public String getPin() {
        return pin;
    }

    public String getTtNumber() {
        return ttNumber;
    }

    public double getAmount() {
        return amount;
    }

    public String getSenderCountry() {
        return senderCountry;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getExHouseOid() {
        return exHouseOid;
    }

    public String getExHouseName() {
        return exHouseName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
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
