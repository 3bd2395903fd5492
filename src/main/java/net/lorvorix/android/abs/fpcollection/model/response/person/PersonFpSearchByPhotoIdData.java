/*
 * A photo-ID search entry holding the ID type and number, the photo and both ID-side paths, and
 * who created it and when.
 */
package net.lorvorix.android.abs.fpcollection.model.response.person;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class PersonFpSearchByPhotoIdData {
    private String photoIdType;
    private String photoIdNo;
    private String photoPath;
    private String createdBy;
    private String oid;
    private String photoIdPathBack;
    private String photoIdPathFront;
    private String createdOn;
    public String toJsonString() {
        // Serializes with Gson's defaults, which skip null fields.
        return new Gson().toJson(this);
    }
}
