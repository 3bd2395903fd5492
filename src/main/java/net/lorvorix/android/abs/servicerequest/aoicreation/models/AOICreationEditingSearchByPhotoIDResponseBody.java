/*
 * Describes the body of a photo-ID search response: fp data, image data and person details plus
 * string flags and states, each with a plain setter and getter. Gson maps each JSON key to the
 * field of the same name, and @Expose marks every field for inclusion when Gson is configured to
 * skip unexposed fields.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.PersonDetails;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.ImageData;

public class AOICreationEditingSearchByPhotoIDResponseBody {

    @SerializedName("fpDataFlag")
    @Expose
    private String fpDataFlag;
    @SerializedName("fpDataState")
    @Expose
    private String fpDataState;
    @SerializedName("imageData")
    @Expose
    private ImageData imageData;
    @SerializedName("imageDataFlag")
    @Expose
    private String imageDataFlag;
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
    /**
     * Status, like the flags and states, is kept as the raw string from the JSON, with no parsing
     * or check here.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Starts as null and stays null when the JSON has no enrolledFpList key, so callers must
     * null-check before iterating.
     */
    @SerializedName("enrolledFpList")
    @Expose
    private List<String> enrolledFpList = null;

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

    public String getFpDataState() {
        return fpDataState;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen by this
     * object.
     */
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
