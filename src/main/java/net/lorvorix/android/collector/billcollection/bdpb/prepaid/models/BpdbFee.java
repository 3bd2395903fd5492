/*
 * Fee breakdown read from the "fee" object inside the prepaid submission result, with meter rent,
 * demand charge and VAT as doubles.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BpdbFee {
    @Expose
    @SerializedName("meterRent1P")
    private double meterRent1P;
    @Expose
    @SerializedName("demandCharge")
    private double demandCharge;
    @Expose
    @SerializedName("vat")
    private double vat;

    public BpdbFee () {}

}
