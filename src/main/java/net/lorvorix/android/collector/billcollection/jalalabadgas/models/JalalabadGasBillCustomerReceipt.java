/*
 * Carries the values of one bill payment receipt as a plain data class whose public fields Lombok
 * @Data also wraps in accessors.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import java.util.List;

import lombok.Data;

@Data
public class JalalabadGasBillCustomerReceipt {
    public String userId;
    public String userName;
    public String agentOid;
    public String mobileNo;
    public String customerId;
    public String transactionId;
    public long transactionTime;
    public String traceId;
    /**
     * The setter stores the list reference it is given.
     */
    public List<String> billingMonths;
    public double billAmount;
    public double surcharge;
    public double paymentAmount;
    public double chargeAndVat;
}
