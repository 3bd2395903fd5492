/*
 * Holds the enquiry body under the code's own field names: status and message text, customer
 * identity, monyear, billcount, billing months, and amounts as doubles. Lombok @Data generates the
 * accessors.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import java.util.List;

import lombok.Data;

@Data
public class JalalabadGasBillEnquiryGetContextBody {
    private String status;
    private String message;
    private String customerId;
    private String customerName;
    private String monyear;
    private String billcount;
    private List<String> billingMonths;
    private double billAmount;
    private double surcharge;
    private double paybleAmount;
    private double chargeAmount;
    private double vatAmount;
}
