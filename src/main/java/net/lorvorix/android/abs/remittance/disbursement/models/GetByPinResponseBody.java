/*
 * Wraps the Remittance that a pin lookup returns; getRemittanceResponse gives null until
 * setRemittanceResponse is called.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

public class GetByPinResponseBody {
    private Remittance remittanceResponse;

    public void setRemittanceResponse(Remittance remittanceResponse) {
        this.remittanceResponse = remittanceResponse;
    }

    public Remittance getRemittanceResponse() {
        return remittanceResponse;
    }
}
