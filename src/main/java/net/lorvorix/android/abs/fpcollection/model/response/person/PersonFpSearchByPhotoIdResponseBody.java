/*
 * Holds one photo-ID search payload under data; toJsonString serializes the whole object with a
 * fresh Gson instance.
 */
package net.lorvorix.android.abs.fpcollection.model.response.person;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class PersonFpSearchByPhotoIdResponseBody {
    private PersonFpSearchByPhotoIdData data;

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
