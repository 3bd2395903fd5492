/*
 * Carries a product definition that Gson reads from JSON: three flags kept as strings rather than
 * booleans, and a list of subcategories.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;

/**
 * Domain Class for Product definition to obtain Loan Details
 *
 */
@Data
public class ProductDefinitionForLoan {

    @Expose
    @SerializedName("canOpen")
    public String canOpen;

    @Expose
    @SerializedName("canDoTransaction")
    public String canDoTransaction;

    @Expose
    @SerializedName("canEnrollExistingAccount")
    public String canEnrollExistingAccount;

    /**
     * This is null when the key is absent, so check it before iterating.
     */
    @Expose
    @SerializedName("subCategory")
    private ArrayList<SubCategory> subCategory;
}
