/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for seven public String
 * fields, each mapped to a JSON key identical to its field name.
 */
package net.lorvorix.android.abs.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PersonInfo {
    @Expose
    @SerializedName("personOid")
    public String personOid;
    @Expose
    @SerializedName("photoContent")
    public String photoContent;
    @Expose
    @SerializedName("personFullName")
    public String personFullName;
    @Expose
    @SerializedName("mobileNo")
    public String mobileNo;
    @Expose
    @SerializedName("photoIdNo")
    public String photoIdNo;
    @Expose
    @SerializedName("photoIdType")
    public String photoIdType;
    @Expose
    @SerializedName("photoIdIssuanceDate")
    public String photoIdIssuanceDate;

}
