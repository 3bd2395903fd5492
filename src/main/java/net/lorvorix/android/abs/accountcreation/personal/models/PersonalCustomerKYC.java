/*
 * Collects a personal customer's profile data: identity, family, contact, address and nominee
 * details as strings, plus two GeoAddress objects, a Nominee object and a list of enrolled
 * fingerprint entries. The twenty string fields start as empty strings, while personOid, both
 * GeoAddress fields, nomineeJson and enrolledFpList start as null, so an unset field reads back
 * differently depending on its kind. Setters only assign and getters only return. toString renders
 * the whole object as pretty-printed JSON.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerKYC {

	/**
	 * Because these start as "", toString writes each of them as "" even when never set, while a
	 * null field is left out entirely.
	 */
	private String name = "";
	private String title = "";
	private String gender = "";
	private String dob = "";
	private String introducer = "";
	private String mobileNumber = "";
	private String photoID = "";
	private String photoIDType = "";
	private String photoIDIssuance = "";
	private String customerQrCode = "";
	private String businessName = "";
	private String customerState = "";
	private String fpDataState = "";
	private String mothersName = "";
	private String fathersName = "";
	private String profession = "";

	/**
	 * The text addresses and nominee fields are kept apart from permanentGeoAddress,
	 * presentGeoAddress and nomineeJson, and setting one form does not update the other.
	 */
	private String presentAddress = "";
	private String permanentAddress = "";
	private String nominee = "";
	private String nomineeRelation = "";

	/**
	 * This field has no default, so it stays null and toString omits it until it is set.
	 */
	private String personOid;

	private GeoAddress permanentGeoAddress;
	private GeoAddress presentGeoAddress;
	private Nominee nomineeJson;

	/**
	 * The setter stores the caller's list reference, not a copy, so later changes to that list
	 * show up here and in what the getter returns.
	 */
	private List<String> enrolledFpList;

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setCustomerQrCode(String customerQrCode) {
		this.customerQrCode = customerQrCode;
	}

	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public void setEnrolledFpList(List<String> enrolledFpList) {
		this.enrolledFpList = enrolledFpList;
	}

	public void setFathersName(String fathersName) {
		this.fathersName = fathersName;
	}

	public void setFpDataState(String fpDataState) {
		this.fpDataState = fpDataState;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIntroducer(String introducer) {
		this.introducer = introducer;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setMothersName(String mothersName) {
		this.mothersName = mothersName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNominee(String nominee) {
		this.nominee = nominee;
	}

	public void setNomineeJson(Nominee nomineeJson) {
		this.nomineeJson = nomineeJson;
	}

	public void setNomineeRelation(String nomineeRelation) {
		this.nomineeRelation = nomineeRelation;
	}

	public void setPermanentAddress(String permanentAddress) {
		this.permanentAddress = permanentAddress;
	}

	public void setPermanentGeoAddress(GeoAddress permanentGeoAddress) {
		this.permanentGeoAddress = permanentGeoAddress;
	}

	public void setPersonOid(String personOid) {
		this.personOid = personOid;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public void setPhotoIDIssuance(String photoIDIssuance) {
		this.photoIDIssuance = photoIDIssuance;
	}

	public void setPhotoIDType(String photoIDType) {
		this.photoIDType = photoIDType;
	}

	public void setPresentAddress(String presentAddress) {
		this.presentAddress = presentAddress;
	}

	public void setPresentGeoAddress(GeoAddress presentGeoAddress) {
		this.presentGeoAddress = presentGeoAddress;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Getters hand back the stored value unchanged and substitute nothing for null, so a string
	 * field explicitly set to null reads back as null, not "".
	 */
	public String getBusinessName() {
		return businessName;
	}

	public String getCustomerQrCode() {
		return customerQrCode;
	}

	public String getDob() {
		return dob;
	}

	public String getGender() {
		return gender;
	}

	public String getIntroducer() {
		return introducer;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getName() {
		return name;
	}

	public String getPersonOid() {
		return personOid;
	}

	public String getPhotoID() {
		return photoID;
	}

	public String getPhotoIDIssuance() {
		return photoIDIssuance;
	}

	public String getPhotoIDType() {
		return photoIDType;
	}

	public String getTitle() {
		return title;
	}

	public String getCustomerState() {
		return customerState;
	}

	public String getFpDataState() {
		return fpDataState;
	}

	public String getFathersName() {
		return fathersName;
	}

	public String getMothersName() {
		return mothersName;
	}

	public String getNominee() {
		return nominee;
	}

	public String getNomineeRelation() {
		return nomineeRelation;
	}

	public String getPermanentAddress() {
		return permanentAddress;
	}

	public String getPresentAddress() {
		return presentAddress;
	}

	public String getProfession() {
		return profession;
	}

	public GeoAddress getPermanentGeoAddress() {
		return permanentGeoAddress;
	}

	public GeoAddress getPresentGeoAddress() {
		return presentGeoAddress;
	}

	public Nominee getNomineeJson() {
		return nomineeJson;
	}

	public List<String> getEnrolledFpList() {
		return enrolledFpList;
	}

	@Override
	public String toString() {
		// This Gson is built without excludeFieldsWithoutExposeAnnotation, so every non-transient
		// field is written. The nested GeoAddress and Nominee objects are serialized through their
		// own fields.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}
}
