package net.lorvorix.android.abs.remittancev2.disbursement.models;

/**
 * Wraps a disbursement response's customer receipt as its single field, stored and returned
 * unchanged and null until set.
 */
public class DisbursementResponseBody {

    private RemittanceDisbursementReceipt customerReceipt;

    public void setCustomerReceipt(RemittanceDisbursementReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public RemittanceDisbursementReceipt getCustomerReceipt() {
        return customerReceipt;
    }
}
