/*
 * Describes one remittance as returned by a pin lookup: its identifiers, the amount, the sender
 * and exchange-house details, the status, and the recipient's identity data and photo. Jackson
 * maps it through the public getters and setters. Each of the eighteen fields has one of each, and
 * they store and return values unchanged. The class keeps no invariants between fields.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * With no arguments, these annotations select no custom serializer or deserializer, so Jackson's
 * default bean mapping applies. That mapping relies on the implicit no-argument constructor, which
 * adding any constructor with parameters would remove.
 */
@JsonSerialize
@JsonDeserialize
public class Remittance {
private String oid;
private  String pin;
private String ttNumber;
/**
 * This is a boxed Double, so it is null rather than zero when the JSON omits the property or sends
 * null.
 */
private Double actualAmountInBDT;
private String senderCountry;
private String senderName;
private String exHouseOid;
private String exHouseName;
private String ifrId;
/**
 * status is free text; no set of allowed values is enforced here.
 */
private String status;
private String photoId;
private String photoIdType;
private String recipientName;
private String recipientMobileNo;
private String recipientGender;
/**
 * recipientPhotoPath and recipientPhotoContent are set separately, and nothing keeps them
 * consistent.
 */
private String recipientPhotoPath;
private String recipientPhotoContent;
/**
 * Held as one String rather than a collection; any splitting into entries happens outside this
 * class.
 */
private String enrolledFpList;

public void setActualAmountInBDT(Double actualAmountInBDT) {
        this.actualAmountInBDT = actualAmountInBDT;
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

public void setOid(String oid) {
        this.oid = oid;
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

/**
 * Unboxing this into a double when it is null throws NullPointerException, so check for null
 * first.
 */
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

/**
 * Returns status exactly as received, so comparisons must match its case and spelling.
 */
public String getStatus() {
        return status;
        }
        }
