/*
 * Request payload for saving a person's collected fingerprint along with their face photo and
 * front and back photo ID images, serialized to JSON through Gson.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;

import lombok.Data;

import net.lorvorix.android.abs.home.models.Fingerprint;

@SuppressWarnings("SpellCheckingInspection")
@Data
public class PersonFpCollectionSaveFpRequestBody {
    private String photoIdNo;
    private String photoIdType;
    private Fingerprint fingerprint;
    private String photoContent;
    private String photoIdContentFront;
    private String photoIdContentBack;
    private String loginId;

    /**
     * Builds a new Gson on each call; default Gson uses the field names as JSON keys and leaves
     * out null fields.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
