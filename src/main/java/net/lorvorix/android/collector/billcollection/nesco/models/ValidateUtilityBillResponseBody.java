/*
 * Typed body of the validate-bill reply, carrying a charge amount, a VAT amount and a
 * revenue-stamp flag that Jackson reads through the setters.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ValidateUtilityBillResponseBody {
    /**
     * A double that defaults to 0.0, so a missing field in the reply cannot be told apart from a
     * zero charge.
     */
    private double chargeAmount;
    /**
     * Kept as a String, not a boolean, so callers must compare its text. It is null when the reply
     * omits it.
     */
    private String isRequiredRevenueStamp;
    private double vatAmount;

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
