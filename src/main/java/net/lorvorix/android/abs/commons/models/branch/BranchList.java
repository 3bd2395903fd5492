/*
 * Describes one bank branch as Gson maps it from JSON. By extending Showable, it offers the branch
 * name as its showable value for the contextsearch utilities.
 */
package net.lorvorix.android.abs.commons.models.branch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

import lombok.Data;

@Data
public class BranchList extends Showable {
    @Expose
    @SerializedName("branchOid")
    public String branchOid;
    @Expose
    @SerializedName("bankOid")
    public String bankOid;
    @Expose
    @SerializedName("branchName")
    public String branchName;
    @Expose
    @SerializedName("branchCode")
    public String branchCode;
    @Expose
    @SerializedName("receiverBankCode")
    public String receiverBankCode;
    @Expose
    @SerializedName("districtCode")
    public String districtCode;
    @Expose
    @SerializedName("districtName")
    public String districtName;
    @Expose
    @SerializedName("routingNumber")
    public String routingNumber;
    @Expose
    @SerializedName("swiftCode")
    public String swiftCode;

    /**
     * Gson uses this no-argument constructor when it deserialises a branch.
     */
    public BranchList() {

    }

    public String getBranchOid() {
        return branchOid;
    }

    public String getBankOid() {
        return bankOid;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getReceiverBankCode() {
        return receiverBankCode;
    }



    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    @Override
    public String toString() {
        // Builds a new pretty-printing Gson on every call and returns indented JSON. Null fields
        // are left out because serializeNulls is not set.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }

    @Override
    public String getShowableValue() {
        // The branch name, which may be null, is the text Showable consumers display.
        return getBranchName();
    }
}
