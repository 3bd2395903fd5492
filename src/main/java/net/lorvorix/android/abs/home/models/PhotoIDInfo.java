/*
 * A photo id and its type. @SerializedName fixes both JSON keys, and @Expose keeps both fields
 * when Gson is built to serialize only exposed fields.
 */
package net.lorvorix.android.abs.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PhotoIDInfo {
    @Expose
    @SerializedName("photoId")
    private String photoId;
    @Expose
    @SerializedName("photoIdType")
    private String photoIdType;
}
