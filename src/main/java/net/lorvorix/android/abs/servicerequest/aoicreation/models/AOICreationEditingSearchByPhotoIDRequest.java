/*
 * Carries the photo ID type, issuance date and number for a search request, with plain accessors
 * and a toString that renders the fields as pretty-printed JSON via Gson.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class AOICreationEditingSearchByPhotoIDRequest {

    /**
     * Fields start as empty strings, so getters on an unset request return "" rather than null.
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
        // A new Gson is built on every call, and the output uses the Java field names as JSON
        // keys.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
