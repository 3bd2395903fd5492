/*
 * Maps one routing-number record from JSON: a bank branch with its bank, district, routing number
 * and SWIFT code.
 */
package net.lorvorix.android.abs.commons.models.routingnumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.lorvorix.android.abs.commons.models.bank.Bank;

import lombok.Data;

@Data
public class RoutingNumberData {

    @SerializedName("branchOid")
    @Expose
    public String branchOid;
    @SerializedName("bank")
    @Expose
    public Bank bank;
    @SerializedName("branchName")
    @Expose
    public String branchName;
    @SerializedName("branchCode")
    @Expose
    public String branchCode;
    @SerializedName("districtCode")
    @Expose
    public String districtCode;
    @SerializedName("districtName")
    @Expose
    public String districtName;
    @SerializedName("routingNumber")
    @Expose
    public String routingNumber;
    @SerializedName("swiftCode")
    @Expose
    public String swiftCode;
}
