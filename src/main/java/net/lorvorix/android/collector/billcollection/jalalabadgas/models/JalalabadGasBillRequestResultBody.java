/*
 * Result body holding only the customer receipt, with Lombok accessors.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import lombok.Data;

@Data
public class JalalabadGasBillRequestResultBody {
    public JalalabadGasBillCustomerReceipt customerReceipt;
}
