/*
 * Wraps the Remittance returned by a PIN lookup as its single field, set and returned unchanged
 * and null until set.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

public class GetByPinResponseBody {

    private Remittance remittanceResponse;

    public void setRemittanceResponse(Remittance remittanceResponse) {
        this.remittanceResponse = remittanceResponse;
    }

    public Remittance getRemittanceResponse() {
        return remittanceResponse;
    }
}
