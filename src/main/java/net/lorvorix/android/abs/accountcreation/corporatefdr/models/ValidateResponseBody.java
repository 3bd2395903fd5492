/*
 * Jackson-mapped body carrying a charge amount, a VAT amount and a revenue stamp flag, exposed
 * through plain getters and setters with no validation or derived values.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class ValidateResponseBody {
    /**
     * Primitive doubles default to 0.0, so a missing amount in the JSON reads as zero rather than
     * null.
     */
    private double chargeAmount;
    private double vatAmount;
    /**
     * Kept as a String, so callers must compare the text themselves; it is null when absent.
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
