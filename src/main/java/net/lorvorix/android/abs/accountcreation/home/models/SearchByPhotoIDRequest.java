/*
 * Holds the three photo ID values sent in a search-by-photo-ID call and prints itself as indented
 * JSON. Each field starts as an empty string, so a getter returns null only after its setter was
 * given null.
 */
package net.lorvorix.android.abs.accountcreation.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonSerialize
@JsonDeserialize
public class SearchByPhotoIDRequest {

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
        // A new Gson is built on every call; it reads the fields directly, so toString shows all
        // three values even when they are empty.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
