/*
 * Receipt data for a completed disbursement, delivered inside DisbursementResponseBody. It records
 * who performed the disbursement, the amount, the transaction and trace identifiers, the sender
 * and exchange-house details, and the recipient's name, mobile number and photo ID. Each of the
 * seventeen fields has one setter and one getter with no checks, so absent values stay null.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

public class RemittanceDisbursementReceipt {
    private String agentId;
    /**
     * This field is named amount, where Remittance uses actualAmountInBDT, so the two classes do
     * not map onto each other by name.
     */
    private Double amount;
    private String exHouseName;
    private String exHouseOid;
    /**
     * mobileNo has no recipient prefix, unlike Remittance.recipientMobileNo.
     */
    private String mobileNo;
    private String recipientName;
    /**
     * traceId and transactionId are separate strings; nothing here links or checks them.
     */
    private String traceId;
    /**
     * Stored as a boxed Long with no unit or time zone conversion in this class; it is null when
     * unset.
     */
    private Long transactionDate;
    private String transactionId;
    private String ttNumber;
    private String userId;
    private String userName;
    private String pin;
    private String senderCountry;
    private String senderName;
    private String photoIdType;

    private String photoId;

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

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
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

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Unboxing a null result into a long throws NullPointerException.
     */
    public Long getTransactionDate() {
        return transactionDate;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * The same null caution as getTransactionDate applies: a missing amount comes back as null,
     * not 0.0.
     */
    public Double getAmount() {
        return amount;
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

    public String getPhotoIdType() {
        return photoIdType;
    }

    /**
     * photoId and photoIdType are independent, and neither getter checks that the other is set.
     */
    public String getPhotoId() {
        return photoId;
    }
}
