/*
 * Wraps the receipt returned for a paid bill; the field stays null when the response omits it.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

public class PayUtilityBillResponseBody {

    private REBBillCollectionReceipt customerReceipt;

    public void setCustomerReceipt(
            REBBillCollectionReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    public REBBillCollectionReceipt getCustomerReceipt() {
        return customerReceipt;
    }
}
