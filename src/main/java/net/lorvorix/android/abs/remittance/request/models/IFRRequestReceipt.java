/*
 * Holds the customer receipt returned after a save-detail request, reached through
 * SaveDetailResponseBody.getCustomerReceipt(). Every field has a plain setter and getter with no
 * checks or conversion, so values stay exactly as they were set or bound.
 */
package net.lorvorix.android.abs.remittance.request.models;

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
     * Boxed Long, so it is null when no value was set. No unit conversion happens in this class.
     */
    private Long transactionDate;
    /**
     * A per-receipt traceId. The header built by IFRRequestModelCreator sends no traceId of its
     * own.
     */
    private String traceId;
    /**
     * Boxed Double, unlike the primitive amount in SaveDetailRequestBody. A receipt without an
     * amount returns null here, and unboxing that into a double throws NullPointerException.
     */
    private Double amount;


    /**
     * The setters are independent of one another, so they can be called in any order and any
     * subset of them can be left uncalled.
     */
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
        return photoId;
    }

    public String getPhotoIdType() {
        return photoIdType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getPin() {
        return pin;
    }

    public String getTtNumber() {
        return ttNumber;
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

    public String getAgentId() {

        return agentId;
    }

    public String getUserName() {
        return userName;
    }

    public Long getTransactionDate() {
        return transactionDate;
    }

    public String getTraceId() {
        return traceId;
    }

    public Double getAmount() {
        return amount;
    }
}
