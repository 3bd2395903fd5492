/*
 * Carries the meter number and amount, both kept as plain text, that the request creator copies
 * into the vending-token submit body.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import lombok.Data;

@Data
public class BPDBPrepaidBillRequestModel {
    private String meterNo;
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public String getAmount() {
        return amount;
    }
}
