/*
 * Gson-mapped model holding a photo ID, its ID type and a type string; Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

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
