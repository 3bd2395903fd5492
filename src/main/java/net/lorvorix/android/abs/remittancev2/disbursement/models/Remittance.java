/*
 * Holds one remittance record returned by a PIN lookup: its ids, the recipient's name, mobile
 * number, gender, photo and ID details, an enrolled fingerprint list, the amount, PIN, OTP and TT
 * number, the sender and exchange house, a status and two text flags. Every field has a setter and
 * a getter that store and return it unchanged, so this class applies no rules and unset fields
 * stay null.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Both Jackson annotations have no arguments, so they select Jackson's default serializer and
 * deserializer. Property names are derived from the getters and setters; for example,
 * getIsPhotoRetakeRequired maps to the property "isPhotoRetakeRequired".
 */
@JsonDeserialize
@JsonSerialize
public class Remittance {
    private String oid;
    private String ifrId;
    private String photoId;
    private String photoIdType;
    private String recipientName;
    private String recipientMobileNo;
    private String recipientGender;
    /**
     * Both a photo path and the photo content are kept, and nothing here ties one to the other or
     * decides which one wins.
     */
    private String recipientPhotoPath;
    /**
     * A flag kept as a String rather than a boolean, so callers compare text, and this class does
     * not fix which text means yes.
     */
    private String isPhotoRetakeRequired;
    private String recipientPhotoContent;
    /**
     * Held as one String rather than a collection, so any list structure lives inside its text.
     */
    private String enrolledFpList;
    /**
     * A boxed Double, so it can be null, and unboxing it to a double without a check throws
     * NullPointerException. Because it is floating point, sums can drift; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private Double actualAmountInBDT;
    private String pin;
    private String otp;
    private String ttNumber;
    private String senderCountry;
    private String senderName;
    private String exHouseOid;
    private String exHouseName;
    /**
     * Free text, and no set of allowed values is enforced here.
     */
    private String status;
    /**
     * Another String flag; as with isPhotoRetakeRequired, nothing limits it to two values.
     */
    private String disburseByOtp;
    /**
     * A String here but a Double in RemittanceDisbursementReceipt, so copying it into a receipt
     * needs a parse, which throws NumberFormatException on non-numeric text.
     */
    private String incentiveAmount;


    public void setActualAmountInBDT(Double actualAmountInBDT) {
        this.actualAmountInBDT = actualAmountInBDT;
    }

    public void setDisburseByOtp(String disburseByOtp) {
        this.disburseByOtp = disburseByOtp;
    }

    public void setEnrolledFpList(String enrolledFpList) {
        this.enrolledFpList = enrolledFpList;
    }

    public void setExHouseName(String exHouseName) {
        this.exHouseName = exHouseName;
    }

    public void setExHouseOid(String exHouseOid) {
        this.exHouseOid = exHouseOid;
    }

    public void setIfrId(String ifrId) {
        this.ifrId = ifrId;
    }

    public void setIncentiveAmount(String incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
    }

    public void setIsPhotoRetakeRequired(String isPhotoRetakeRequired) {
        this.isPhotoRetakeRequired = isPhotoRetakeRequired;
    }

    public void setOid(String oid) {
        this.oid = oid;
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

    public void setRecipientPhotoPath(String recipientPhotoPath) {
        this.recipientPhotoPath = recipientPhotoPath;
    }

    public void setSenderCountry(String senderCountry) {
        this.senderCountry = senderCountry;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTtNumber(String ttNumber) {
        this.ttNumber = ttNumber;
    }

    public String getOid() {
        return oid;
    }

    public String getIfrId() {
        return ifrId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoIdType() {
        return photoIdType;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientMobileNo() {
        return recipientMobileNo;
    }

    public String getRecipientGender() {
        return recipientGender;
    }

    public String getRecipientPhotoPath() {
        return recipientPhotoPath;
    }

    public String getIsPhotoRetakeRequired() {
        return isPhotoRetakeRequired;
    }

    public String getRecipientPhotoContent() {
        return recipientPhotoContent;
    }

    public String getEnrolledFpList() {
        return enrolledFpList;
    }

    public String getPin() {
        return pin;
    }

    public String getTtNumber() {
        return ttNumber;
    }

    public Double getActualAmountInBDT() {
        return actualAmountInBDT;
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

    public String getStatus() {
        return status;
    }

    public String getDisburseByOtp() {
        return disburseByOtp;
    }

    public String getOtp() {
        return otp;
    }

    public String getIncentiveAmount() { return incentiveAmount; }
}
