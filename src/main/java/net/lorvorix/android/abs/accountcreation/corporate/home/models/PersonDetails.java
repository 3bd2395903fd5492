/*
 * Describes one person as returned in a photo-ID search response: names, relatives, addresses,
 * photo-ID data, photo paths, a mobile number and audit fields.
 * ProprietorSearchByPhotoIDResponseBody holds it under the key personDetails, and Gson fills it by
 * matching JSON keys to the @SerializedName values. Every field is a String, including the
 * verification flag and the dates, so callers must parse or compare them as text.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other models in this package it has no toString override, so logging it shows the
 * default class name and hash rather than its fields.
 */
public class PersonDetails {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("reverseRelation")
    @Expose
    private String reverseRelation;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    /**
     * This is kept as text rather than a boolean, so a check must compare the string, and a
     * missing key leaves it null rather than false.
     */
    @SerializedName("isMobileNoVerified")
    @Expose
    private String isMobileNoVerified;
    @SerializedName("permanentAddress")
    @Expose
    private String permanentAddress;
    @SerializedName("presentAddress")
    @Expose
    private String presentAddress;
    /**
     * The three photo paths are stored as given; nothing in this class reads or checks what they
     * point to.
     */
    @SerializedName("photoPath")
    @Expose
    private String photoPath;
    @SerializedName("photoIdPathFront")
    @Expose
    private String photoIdPathFront;
    @SerializedName("photoIdPathBack")
    @Expose
    private String photoIdPathBack;
    @SerializedName("maritalStatus")
    @Expose
    private String maritalStatus;
    @SerializedName("spouseName")
    @Expose
    private String spouseName;
    @SerializedName("motherName")
    @Expose
    private String motherName;
    @SerializedName("fatherName")
    @Expose
    private String fatherName;
    /**
     * Like dateOfBirth and createdOn, this date is a string with no format enforced here.
     */
    @SerializedName("photoIdIssuanceDate")
    @Expose
    private String photoIdIssuanceDate;
    @SerializedName("photoIdNo")
    @Expose
    private String photoIdNo;
    @SerializedName("photoIdType")
    @Expose
    private String photoIdType;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;

    /**
     * Gson writes fields by reflection, so these setters are not called during parsing; they serve
     * code that builds or edits a PersonDetails by hand.
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsMobileNoVerified(String isMobileNoVerified) {
        this.isMobileNoVerified = isMobileNoVerified;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setPhotoIdIssuanceDate(String photoIdIssuanceDate) {
        this.photoIdIssuanceDate = photoIdIssuanceDate;
    }

    public void setPhotoIdNo(String photoIdNo) {
        this.photoIdNo = photoIdNo;
    }

    public void setPhotoIdPathBack(String photoIdPathBack) {
        this.photoIdPathBack = photoIdPathBack;
    }

    public void setPhotoIdPathFront(String photoIdPathFront) {
        this.photoIdPathFront = photoIdPathFront;
    }

    public void setPhotoIdType(String photoIdType) {
        this.photoIdType = photoIdType;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public void setReverseRelation(String reverseRelation) {
        this.reverseRelation = reverseRelation;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Getters return the stored value untouched, so any field absent from the JSON comes back
     * null.
     */
    public String getTitle() {
        return title;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getPhotoIdType() {
        return photoIdType;
    }

    public String getPhotoIdNo() {
        return photoIdNo;
    }

    public String getPhotoIdIssuanceDate() {
        return photoIdIssuanceDate;
    }

    public String getIsMobileNoVerified() {
        return isMobileNoVerified;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getReverseRelation() {
        return reverseRelation;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoIdPathFront() {
        return photoIdPathFront;
    }

    public String getPhotoIdPathBack() {
        return photoIdPathBack;
    }
}
