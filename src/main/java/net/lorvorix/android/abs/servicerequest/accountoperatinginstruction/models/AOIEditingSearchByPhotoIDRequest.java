/*
 * Carries the three photo ID values for a search request. It exposes them through setters and
 * getters and renders itself as indented JSON through Gson. The Jackson annotations are given
 * without arguments.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class AOIEditingSearchByPhotoIDRequest {
    /**
     * Each field starts as an empty string, so a getter returns "" instead of null for any value
     * that was never set; serialized output then shows "" for that key.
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
        // A new pretty-printing Gson is built on every call. It reads the private fields by
        // reflection, so the output lists photoIDType, photoIDIssuanceDate and photoIDNumber as
        // indented keys.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
