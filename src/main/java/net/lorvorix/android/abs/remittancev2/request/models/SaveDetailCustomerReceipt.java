/*
 * Holds the flat record that a save-detail reply returns as its customerReceipt: photo id fields,
 * recipient and sender names, exchange-house fields, user and agent ids, a transaction time value,
 * a trace id and an amount. Instances are made through the Lombok builder over the package-private
 * constructor, and a setter can later replace any field. When Jackson writes the object, it reads
 * the values through the public getters; the two annotations take no arguments, so the mapper's
 * default handling stays in place.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lombok.Builder;

@JsonDeserialize
@JsonSerialize
public class SaveDetailCustomerReceipt {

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
	 * Boxed Long, so an absent value stays null instead of becoming 0; nothing here converts
	 * units, so the getter returns exactly the number the builder or setter stored.
	 */
	private Long transactionDate;

	private String traceId;

	/**
	 * Boxed Double, so a missing amount is null, and unboxing it into a plain double throws
	 * NullPointerException.
	 */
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

	/**
	 * Lombok generates a static builder() whose build() calls this constructor with all sixteen
	 * values in declared order, and any value not set on the builder arrives as null. The
	 * constructor is package-private, so code outside this package creates instances only through
	 * the builder.
	 */
	@Builder
	SaveDetailCustomerReceipt(String photoId, String photoIdType, String mobileNo, String recipientName,
			String pin, String ttNumber, String senderCountry, String senderName, String exHouseOid, String exHouseName, String userId, String agentId, String userName, Long transactionDate, String traceId, Double amount) {
		this.photoId = photoId;
		this.photoIdType = photoIdType;
		this.mobileNo = mobileNo;
		this.recipientName = recipientName;
		this.pin = pin;
		this.ttNumber = ttNumber;
		this.senderCountry = senderCountry;
		this.senderName = senderName;
		this.exHouseOid = exHouseOid;
		this.exHouseName = exHouseName;
		this.userId = userId;
		this.agentId = agentId;
		this.userName = userName;
		this.transactionDate = transactionDate;
		this.traceId = traceId;
		this.amount = amount;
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
