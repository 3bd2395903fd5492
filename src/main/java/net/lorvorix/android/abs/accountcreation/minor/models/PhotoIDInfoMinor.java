/*
 * Plain data holder for a photo ID, its ID type and a further type string, mapped to JSON keys by
 * Gson.
 */
package net.lorvorix.android.abs.accountcreation.minor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for the three fields.
 */
@Data

public class PhotoIDInfoMinor {

    @Expose
    @SerializedName("photoId")
    private String photoId;

    @Expose
    @SerializedName("photoIdType")
    private String photoIdType;

    @Expose
    @SerializedName("type")
    private String type;
}
