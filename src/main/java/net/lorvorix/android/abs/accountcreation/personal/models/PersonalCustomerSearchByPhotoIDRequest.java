/*
 * Carries the three photo-ID search criteria and renders them as pretty-printed JSON through Gson
 * in toString.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerSearchByPhotoIDRequest {
    /**
     * Each field starts as an empty string, so an unset criterion serialises as "" instead of
     * being dropped the way Gson drops null fields, unless a setter stores null.
     */
    private String photoIDType = "";
    private String photoIDIssuanceDate = "";
    private String photoIDNumber = "";
    
    public void setPhotoIDIssuanceDate(String photoIDIssuanceDate) {
        this.photoIDIssuanceDate = photoIDIssuanceDate;
    }
    
    public void setPhotoIDNumber(String photoIDNumber) {
        this.photoIDNumber = photoIDNumber;
    }
    
    public void setPhotoIDType(String photoIDType) {
        this.photoIDType = photoIDType;
    }
    
    public String getPhotoIDIssuanceDate() {
        return photoIDIssuanceDate;
    }
    
    public String getPhotoIDNumber() {
        return photoIDNumber;
    }
    
    public String getPhotoIDType() {
        return photoIDType;
    }
    
    @Override
    public String toString() {
        // A new pretty-printing Gson is built on every call, giving multi-line JSON keyed by the
        // field names.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
