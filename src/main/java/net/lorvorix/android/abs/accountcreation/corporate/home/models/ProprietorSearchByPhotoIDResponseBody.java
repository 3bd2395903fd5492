/*
 * Carries the result of a proprietor photo-ID search: status and state strings, three flag
 * strings, the person's id, their details, image data and the list of enrolled fingerprints. Gson
 * maps each JSON key named in @SerializedName onto its field, and
 * ProprietorSearchByPhotoIDResponse holds one of these as its body.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.lorvorix.android.abs.accountcreation.corporate.home.utils.ImageData;

public class ProprietorSearchByPhotoIDResponseBody {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("personState")
    @Expose
    private String personState;
    /**
     * The three flag fields are plain strings and nothing in this class compares them, so callers
     * decide what each value means and must allow for null when the key is missing.
     */
    @SerializedName("personDetailsFlag")
    @Expose
    private String personDetailsFlag;
    @SerializedName("imageDataFlag")
    @Expose
    private String imageDataFlag;
    @SerializedName("fpDataState")
    @Expose
    private String fpDataState;
    @SerializedName("fpDataFlag")
    @Expose
    private String fpDataFlag;
    @SerializedName("personOid")
    @Expose
    private String personOid;
    @SerializedName("personDetails")
    @Expose
    private PersonDetails personDetails;
    @SerializedName("imageData")
    @Expose
    private ImageData imageData;
    /**
     * The explicit null is the same as Java's default. The field stays null when the response
     * omits the key, so callers must check it before iterating.
     */
    @SerializedName("enrolledFpList")
    @Expose
    private List<String> enrolledFpList = null;

    /**
     * Gson fills fields by reflection, so these setters run only when code builds a body by hand.
     */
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

    /**
     * Each getter returns the stored reference directly; the list and nested objects are not
     * copied.
     */
    public String getFpDataState() {
        return fpDataState;
    }

    public List<String> getEnrolledFpList() {
        return enrolledFpList;
    }

    public String getFpDataFlag() {
        return fpDataFlag;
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
