/*
 * Holds the result of a photo-ID search: customer details, fingerprint data and image data, each
 * paired with a boolean flag, plus a new-customer marker kept as a String. Gson maps fields by
 * their @SerializedName keys. Jackson reaches the same keys through the getters: isFpDataFlag
 * yields the property fpDataFlag, and getIsNewCustomer yields isNewCustomer.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerSearchByPhotoIDResponseBody
{
    
    @SerializedName("customerDetails")
    @Expose
    private PersonalCustomerKYC customerDetails;
    
    /**
     * Primitive flags default to false when the key is absent from the JSON. No setter ties a flag
     * to whether its payload is null, so a reader must check both.
     */
    @SerializedName("customerDetailsFlag")
    @Expose
    private boolean customerDetailsFlag;
    
    @SerializedName("fpData")
    @Expose
    private PersonalCustomerFingerprint fpData;
    
    @SerializedName("fpDataFlag")
    @Expose
    private boolean fpDataFlag;
    
    @SerializedName("imageData")
    @Expose
    private PersonalCustomerPhotoCapture imageData;
    
    @SerializedName("imageDataFlag")
    @Expose
    private boolean imageDataFlag;
    
    /**
     * This is a String, not a boolean, so it holds whatever text the service sends.
     */
    @SerializedName("isNewCustomer")
    @Expose
    private String isNewCustomer;
    
    public void setCustomerDetails(PersonalCustomerKYC customerDetails) {
        this.customerDetails = customerDetails;
    }
    
    public void setCustomerDetailsFlag(boolean customerDetailsFlag) {
        this.customerDetailsFlag = customerDetailsFlag;
    }
    
    public void setFpData(PersonalCustomerFingerprint fpData) {
        this.fpData = fpData;
    }
    
    public void setFpDataFlag(boolean fpDataFlag) {
        this.fpDataFlag = fpDataFlag;
    }
    
    public void setImageData(PersonalCustomerPhotoCapture imageData) {
        this.imageData = imageData;
    }
    
    public void setImageDataFlag(boolean imageDataFlag) {
        this.imageDataFlag = imageDataFlag;
    }
    
    public void setIsNewCustomer(String isNewCustomer) {
        this.isNewCustomer = isNewCustomer;
    }
    
    public String getIsNewCustomer() {
        return isNewCustomer;
    }
    
    public boolean isFpDataFlag() {
        return fpDataFlag;
    }
    
    public boolean isCustomerDetailsFlag() {
        return customerDetailsFlag;
    }
    
    public boolean isImageDataFlag() {
        return imageDataFlag;
    }
    
    public PersonalCustomerFingerprint getFpData() {
        return fpData;
    }
    
    public PersonalCustomerKYC getCustomerDetails() {
        return customerDetails;
    }
    
    public PersonalCustomerPhotoCapture getImageData() {
        return imageData;
    }
}
