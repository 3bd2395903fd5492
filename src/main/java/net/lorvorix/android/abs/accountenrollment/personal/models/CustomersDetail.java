package net.lorvorix.android.abs.accountenrollment.personal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class CustomersDetail {
    @SerializedName("personFullName")
    @Expose
    private String personFullName;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("bankCustomerId")
    @Expose
    private String bankCustomerId;
    /**
     * Left null when the JSON has no photoIds key, so callers must null-check before iterating.
     */
    @SerializedName("photoIds")
    @Expose
    private List<PhotoId> photoIds = null;

}
