/*
 * Holds the bill details returned by a postpaid bill enquiry, with Lombok's @Data generating
 * getters, setters, equals, hashCode and toString for every field.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import lombok.Data;

@Data
public class DPDCPostpaidBillEnquiryGetContextBody {
    private String customerId;
    private String billYearMonth;
    private String locationCode;
    private String dpdcAccountNo;
    private String billNumber;
    private double dpdcBillAmount;
    private String billDueDate;
    private String billStatus;
    private double dpdcTotalBillAmount;
    private double billAmountAfterDueDate;
    private String mobileNo;
    private double dpdcVatAmount;
    private double chargeAmount;
    private double vatAmount;
    private double payableAmount;
    /**
     * Unlike the other fields, isRevenueStamp is public and a String, not a boolean, so callers
     * may also read and set it directly.
     */
    public String isRevenueStamp;
}
