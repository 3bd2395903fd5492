/*
 * One loan sub-category as a code and a name; Gson maps each to the JSON key of the same name, and
 * @Expose keeps both when exposure filtering is on.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SubCategory {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("name")
    private String name;
}
