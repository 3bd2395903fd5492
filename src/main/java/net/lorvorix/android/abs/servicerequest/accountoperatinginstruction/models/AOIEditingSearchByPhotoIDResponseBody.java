/*
 * Maps the body of a photo ID search response. It holds the person's status, state and id, the
 * person details and image data, and fingerprint state with a list of enrolled entries. Each field
 * is marked with @Expose and a @SerializedName equal to its own name, so Gson reads and writes the
 * same keys. @Expose matters only when Gson is built to skip unexposed fields. Some sections carry
 * a separate string flag field beside their data.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.PersonDetails;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.ImageData;

public class AOIEditingSearchByPhotoIDResponseBody {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("personState")
    private String personState;

    @Expose
    @SerializedName("personOid")
    private String personOid;

    /**
     * The flag is a plain string that is stored next to personDetails, and no code here checks it
     * against whether personDetails is present.
     */
    @Expose
    @SerializedName("personDetailsFlag")
    private String personDetailsFlag;

    @Expose
    @SerializedName("personDetails")
    private PersonDetails personDetails;

    /**
     * As with personDetailsFlag, this string sits beside imageData, and the two are set separately
     * with no link enforced between them.
     */
    @Expose
    @SerializedName("imageDataFlag")
    private String imageDataFlag;

    @Expose
    @SerializedName("imageData")
    private ImageData imageData;

    @Expose
    @SerializedName("fpDataFlag")
    private String fpDataFlag;

    @Expose
    @SerializedName("fpDataState")
    private String fpDataState;

    /**
     * The explicit null is the same as the default value, so a response without this key leaves
     * the getter returning null, not an empty list.
     */
    @Expose
    @SerializedName("enrolledFpList")
    private List<String> enrolledFpList = null;

    /**
     * Stores the caller's list reference itself, and getEnrolledFpList returns that same
     * reference, so a change made through either side shows up in this body.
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
