/*
 * Wraps one customer receipt as a bill request result's body.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models;

import lombok.Data;

@Data
public class JalalabadGasBillRequestResultBody {
    public JalalabadGasBillCustomerReceipt customerReceipt;
}
