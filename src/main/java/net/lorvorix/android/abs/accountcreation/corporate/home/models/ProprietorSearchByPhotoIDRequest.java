/*
 * Holds the three values used to search for a proprietor by photo ID: type, issuance date and
 * number. ProprietorSearchByPhotoIDRequestDAO stores it, and toString prints it as indented JSON.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class ProprietorSearchByPhotoIDRequest {
    /**
     * All three start empty, so an unfilled request still serializes every key, each with an empty
     * value.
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
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
