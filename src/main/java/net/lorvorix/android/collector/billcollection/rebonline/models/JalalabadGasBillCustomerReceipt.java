/*
 * Holds the customer receipt of a gas bill payment as public fields (ids, trace id, billing months
 * and amounts), with accessors, equals, hashCode and toString from Lombok's @Data.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models;

import java.util.List;

import lombok.Data;

@Data
public class JalalabadGasBillCustomerReceipt  {
    public String userId;
    public String userName;
    public String agentOid;
    public String mobileNo;
    public String customerId;
    public String transactionId;
    public long transactionTime;
    public String traceId;
    public List<String> billingMonths;
    public double billAmount;
    public double surcharge;
    public double paymentAmount;
    public double chargeAndVat;
}
