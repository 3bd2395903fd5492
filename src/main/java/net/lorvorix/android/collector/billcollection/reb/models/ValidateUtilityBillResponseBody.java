/*
 * Holds the charge amount, its VAT and a revenue-stamp flag from validation, each set and read
 * unchanged.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ValidateUtilityBillResponseBody {
    private double chargeAmount;
    private double vatAmount;
    /**
     * Held as a String, not a boolean, so callers must compare its text themselves; it stays null
     * when unset, while both amounts default to 0.0.
     */
    private String isRequiredRevenueStamp;

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setIsRequiredRevenueStamp(String isRequiredRevenueStamp) {
        this.isRequiredRevenueStamp = isRequiredRevenueStamp;
    }

    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public double getChargeAmount() {
        return chargeAmount;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public String getIsRequiredRevenueStamp() {
        return isRequiredRevenueStamp;
    }
}
