/*
 * Plain data holder for a bill's payment detail: customer identity, billed months and the amounts
 * charged, with Lombok @Data generating the accessors for the private fields.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import java.util.List;

import lombok.Data;

@Data
public class BakhrabadGasBillGetPaymentDetailResponseBody {

    private double billAmount;
    private List<String> billingMonths;
    private double chargeAmount;
    private double chargeAndVat;
    private String customerCode;
    private String customerId;
    private String customerName;
    private String customerType;
    private String customerTypeDescription;
    private String fatherOrHusbandsName;
    private double paybleAmount;
    /**
     * Unlike billingMonths, this list holds SelectedBillingMonth objects rather than plain
     * strings.
     */
    private List<SelectedBillingMonth> selectedBillingMonths;
    private double surcharge;
    private double totalAmount;
    private double vatAmount;

}
