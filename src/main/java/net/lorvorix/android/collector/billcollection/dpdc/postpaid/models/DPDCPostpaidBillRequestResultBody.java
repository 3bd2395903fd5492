/*
 * Body of the pay result, holding only the customer receipt.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import lombok.Data;

@Data
public class DPDCPostpaidBillRequestResultBody {
    public DPDCPostpaidBillCustomerReceipt customerReceipt;
}
