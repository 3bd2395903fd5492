/*
 * Maps the body of the search-by-photo-ID reply onto typed fields. Each field's @SerializedName
 * gives the exact JSON key Gson reads and writes, so renaming a Java field is harmless but
 * changing the annotation value breaks the mapping. Flags, states and the status arrive as raw
 * strings and are not parsed or checked here. The nested image data and person details are kept as
 * their own types.
 */
package net.lorvorix.android.abs.accountcreation.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.PersonDetails;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.ImageData;

public class SearchByPhotoIDResponseBody {
    @SerializedName("fpDataState")
    @Expose
    private String fpDataState;

    @SerializedName("enrolledFpList")
    @Expose
    private List<String> enrolledFpList = null;

    @SerializedName("fpDataFlag")
    @Expose
    private String fpDataFlag;

    @SerializedName("imageData")
    @Expose
    private ImageData imageData;

    @SerializedName("imageDataFlag")
    @Expose
    private String imageDataFlag;

    /**
     * Kept as a string, so a check must compare text rather than a boolean.
     */
    @SerializedName("isBankCustomer")
    @Expose
    private String isBankCustomer;

    @SerializedName("personDetails")
    @Expose
    private PersonDetails personDetails;

    @SerializedName("personDetailsFlag")
    @Expose
    private String personDetailsFlag;

    @SerializedName("personOid")
    @Expose
    private String personOid;

    @SerializedName("personState")
    @Expose
    private String personState;

    @SerializedName("status")
    @Expose
    private String status;

    public void setEnrolledFpList(List<String> enrolledFpList) {
        this.enrolledFpList = enrolledFpList;
    }

    public void setFpDataFlag(String fpDataFlag) {
        this.fpDataFlag = fpDataFlag;
    }

    public void setFpDataState(String fpDataState) {
        this.fpDataState = fpDataState;
    }

    public void setImageData(ImageData imageData) {
        this.imageData = imageData;
    }

    public void setImageDataFlag(String imageDataFlag) {
        this.imageDataFlag = imageDataFlag;
    }

    public void setIsBankCustomer(String isBankCustomer) {
        this.isBankCustomer = isBankCustomer;
    }

    public void setPersonDetails(PersonDetails personDetails) {
        this.personDetails = personDetails;
    }

    public void setPersonDetailsFlag(String personDetailsFlag) {
        this.personDetailsFlag = personDetailsFlag;
    }

    public void setPersonOid(String personOid) {
        this.personOid = personOid;
    }

    public void setPersonState(String personState) {
        this.personState = personState;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFpDataState() {
        return fpDataState;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getEnrolledFpList() {
        return enrolledFpList;
    }

    public String getFpDataFlag() {
        return fpDataFlag;
    }

    public String getIsBankCustomer() {
        return isBankCustomer;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public String getImageDataFlag() {
        return imageDataFlag;
    }

    public PersonDetails getPersonDetails() {
        return personDetails;
    }

    public String getPersonDetailsFlag() {
        return personDetailsFlag;
    }

    public String getPersonOid() {
        return personOid;
    }

    public String getPersonState() {
        return personState;
    }

    public String getStatus() {
        return status;
    }
}
