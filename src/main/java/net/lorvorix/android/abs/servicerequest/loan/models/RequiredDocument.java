/*
 * Describes one required loan document, with string flags read from JSON.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Domain Class for Required Document for Loan Approval info
 *
 */
@Data
public class RequiredDocument {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("mandatory")
    public String mandatory;

    @Expose
    @SerializedName("inputRequired")
    public String inputRequired;

    public String isSubmitted;
    public String value;
}
