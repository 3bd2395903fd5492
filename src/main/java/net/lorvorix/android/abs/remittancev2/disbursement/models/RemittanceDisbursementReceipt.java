/*
 * Holds the customer receipt for a completed disbursement: the recipient and mobile number, the
 * sender, the exchange house, the PIN and TT number, the amounts, the photo ID details, and the
 * transaction id, date and trace id along with the user and agent who handled it. Each field has
 * one setter and one getter that store and return it as is, so the receipt applies no rules and
 * any unset field reads as null.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

public class RemittanceDisbursementReceipt {

    private String mobileNo;
    /**
     * remittanceAmount, amount and incentiveAmount are three separate boxed Doubles. Nothing here
     * derives one from the others, so a receipt can hold, say, 1000.0 and 25.0 without any total
     * being computed.
     */
    private Double remittanceAmount;
    private String exHouseOid;
    private String exHouseName;
    private String pin;
    private String ttNumber;
    private String senderName;
    private String senderCountry;
    private String recipientName;
    private String transactionId;
    /**
     * A boxed Long, so it may be null, and this class does not fix its unit or epoch.
     */
    private Long transactionDate;
    /**
     * Separate from transactionId; the request header also has a traceId, but nothing here copies
     * one into the other.
     */
    private String traceId;
    private Double amount;
    private String userId;
    /**
     * The receipt calls the agent agentId, while the request bodies use agentOid.
     */
    private String agentId;
    /**
     * A Double here but a String in Remittance, so the same value changes type between the two
     * models.
     */
    private Double incentiveAmount;
    private String photoId;
    private String photoIdType;
    private String userName;



    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAmount(Double amount) { this.amount = amount; }

    public void setExHouseName(String exHouseName) { this.exHouseName = exHouseName; }

    public void setExHouseOid(String exHouseOid) {
        this.exHouseOid = exHouseOid;
    }

    public void setIncentiveAmount(Double incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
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

    public void setRemittanceAmount(Double remittanceAmount) {
        this.remittanceAmount = remittanceAmount;
    }

    public void setSenderCountry(String senderCountry) { this.senderCountry = senderCountry; }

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

    public String getSenderCountry() { return senderCountry; }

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

    public Long getTransactionDate() {
        return transactionDate;
    }

    public String getTraceId() {
        return traceId;
    }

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

    public String getPhotoId() {
        return photoId;
    }

    public Double getIncentiveAmount() {
        return incentiveAmount;
    }

    public Double getRemittanceAmount() {
        return remittanceAmount;
    }
}
