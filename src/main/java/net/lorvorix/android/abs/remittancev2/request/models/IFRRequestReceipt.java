/*
 * Holds the values of one remittance receipt: photo ID details, recipient name and mobile number,
 * PIN, TT number, sender, exchange house, user and agent, transaction date, trace ID and amount.
 * There is no constructor besides Java's default one and no logic. Each setter stores its argument
 * unchanged, including null, and each getter returns the stored field, so any value never set
 * reads back as null.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

/**
 * Most field names match keys of the photo-ID search body; mobileNo corresponds to that body's
 * recipientMobileNo.
 */
public class IFRRequestReceipt {

    private String photoId;
    private String photoIdType;
    private String mobileNo;
    private String recipientName;

    private String pin;
    private String ttNumber;
    private String senderCountry;
    private String senderName;

    private String exHouseOid;
    private String exHouseName;
    private String userId;
    private String agentId;
    private String userName;
    /**
     * transactionDate and amount are boxed, so they start as null and can be set back to null; a
     * caller unboxing them must check for null first or get a NullPointerException.
     */
    private Long transactionDate;
    private String traceId;
    private Double amount;

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setExHouseName(String exHouseName) {
        this.exHouseName = exHouseName;
    }

    public void setExHouseOid(String exHouseOid) {
        this.exHouseOid = exHouseOid;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoIdType(String photoIdType) {
        this.photoIdType = photoIdType;
    }

    /**
     * The PIN is stored untrimmed; trimming, as the photo-ID search body does, is left to the
     * caller.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setSenderCountry(String senderCountry) {
        this.senderCountry = senderCountry;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTransactionDate(Long transactionDate) {
        this.transactionDate = transactionDate;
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
        return this.photoId;
    }

    public String getPhotoIdType() {
        return this.photoIdType;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getRecipientName() {
        return this.recipientName;
    }

    public String getPin() {
        return this.pin;
    }

    public String getTtNumber() {
        return this.ttNumber;
    }

    public String getSenderCountry() {
        return this.senderCountry;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getExHouseOid() {
        return this.exHouseOid;
    }

    public String getExHouseName() {
        return this.exHouseName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getAgentId() {
        return this.agentId;
    }

    public String getUserName() {
        return this.userName;
    }

    public Long getTransactionDate() {
        return this.transactionDate;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public Double getAmount() {
        return this.amount;
    }
}
