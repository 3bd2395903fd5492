/*
 * Models the proprietor of a business during account creation: identity fields, photo-ID data,
 * images, customer and fingerprint state, a fingerprint object and a list of enrolled
 * fingerprints. ProprietorDAO stores and fetches it through ModelManager. It shares field names
 * such as personOid, fpDataState and enrolledFpList with ProprietorSearchByPhotoIDResponseBody,
 * and toString renders it as indented JSON.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.abs.home.models.Fingerprint;

@JsonDeserialize
@JsonSerialize
public class Proprietor {
    /**
     * Every String field starts empty rather than null, so getters return an empty string when
     * nothing was set and Gson prints each key.
     */
    private String personOid = "";
    private String name = "";
    private String title = "";
    private String gender = "";
    private String dob = "";
    private String introducer = "";
    private String mobileNumber = "";

    /**
     * These three getters are declared before their fields, which Java permits; the fields are
     * still initialised to empty strings before any call.
     */
    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoIDType() {
        return photoIDType;
    }

    public String getPhotoIDIssuance() {
        return photoIDIssuance;
    }

    private String photoID = "";
    private String photoIDType = "";
    private String photoIDIssuance = "";
    private String customerQrCode = "";
    private String customerPhoto = "";
    private String photoIDFront = "";
    private String photoIDBack = "";
    private String customerState = "";
    private String fpDataState = "";
    /**
     * fingerprint and enrolledFpList have no initialiser and start null, so callers must check
     * them before use, and Gson's toString leaves them out until they are set.
     */
    private Fingerprint fingerprint;
    private List<String> enrolledFpList;

    public void setCustomerPhoto(String customerPhoto) {
        this.customerPhoto = customerPhoto;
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

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here too.
     */
    public void setEnrolledFpList(List<String> enrolledFpList) {
        this.enrolledFpList = enrolledFpList;
    }

    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonOid(String personOid) {
        this.personOid = personOid;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoIDBack(String photoIDBack) {
        this.photoIDBack = photoIDBack;
    }

    public void setPhotoIDFront(String photoIDFront) {
        this.photoIDFront = photoIDFront;
    }

    public void setPhotoIDIssuance(String photoIDIssuance) {
        this.photoIDIssuance = photoIDIssuance;
    }

    public void setPhotoIDType(String photoIDType) {
        this.photoIDType = photoIDType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fingerprint getFingerprint() {
        return fingerprint;
    }

    public String getCustomerPhoto() {
        return customerPhoto;
    }

    public String getCustomerQrCode() {
        return customerQrCode;
    }

    public String getCustomerState() {
        return customerState;
    }

    public String getDob() {
        return dob;
    }

    public String getFpDataState() {
        return fpDataState;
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

    public String getPhotoIDBack() {
        return photoIDBack;
    }

    public String getPhotoIDFront() {
        return photoIDFront;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Returns the held list itself, which is null if it was never set.
     */
    public List<String> getEnrolledFpList() {
        return enrolledFpList;
    }

    @Override
    public String toString() {
        // Once the fingerprint is set, its fields are printed too, because Gson walks nested
        // objects by reflection.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
