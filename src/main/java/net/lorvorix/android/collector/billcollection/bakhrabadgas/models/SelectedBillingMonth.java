/*
 * Lombok @Data holder pairing a month string with its bill and surcharge amounts.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;

@Data
public class SelectedBillingMonth {
    private double bill;
    private String month;
    private double surcharge;
}
