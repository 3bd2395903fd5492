/*
 * Request payload carrying only a photo ID number and type, serialized to JSON through Gson.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;

import lombok.Data;

@SuppressWarnings("SpellCheckingInspection")
@Data
public class PersonFpGetDetailsByPhotoIdRequestBody {
    private String photoIdNo;
    private String photoIdType;

    /**
     * Default Gson skips fields left null.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
