/*
 * Wraps the RemittanceDisbursementReceipt returned by a disbursement; getCustomerReceipt yields
 * null until setCustomerReceipt is called.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

public class DisbursementResponseBody {
    private RemittanceDisbursementReceipt customerReceipt;

    public void setCustomerReceipt(RemittanceDisbursementReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public RemittanceDisbursementReceipt getCustomerReceipt() {
        return customerReceipt;
    }
}
