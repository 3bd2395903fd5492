/*
 * Carries the bill enquiry reply: status fields, customer details and the bill amounts due. The
 * @SerializedName tags bind the reply's capitalised keys, including one with spaces and
 * parentheses, to Java field names. Lombok's @Data adds getters, equals, hashCode and toString
 * beside the setters written here.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class BakhrabadGasBillEnquiryResponseBody {
    public List<String> billingMonths;
    private double chargeAmount;
    private double vatAmount;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("status")
    private String status;

    @SerializedName("Message")
    private String message;

    @SerializedName("CustName")
    private String custName;

    @SerializedName("Category")
    private String category;

    @SerializedName("Zone")
    private String zone;

    @SerializedName("BillMonths")
    private String billMonths;

    /**
     * Gson matches this key literally, so the tag must equal the reply key character for
     * character, including the space and the parentheses. A missing key leaves the primitive at
     * 0.0.
     */
    @SerializedName("TotalBill(Incl. Surch)")
    private double totalBillInclSurch;

    @SerializedName("Surcharge")
    private double surcharge;

    @SerializedName("LastPayDate")
    private String lastPayDate;

    /**
     * This is a boxed Boolean, so it stays null when the key is missing, unlike the primitive
     * number fields.
     */
    @SerializedName("IsGovt")
    private Boolean isGovt;

    public void setBillMonths(String billMonths) {
        this.billMonths = billMonths;
    }

    public void setBillingMonths(List<String> billingMonths) {
        this.billingMonths = billingMonths;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setIsGovt(Boolean isGovt) {
        this.isGovt = isGovt;
    }

    public void setLastPayDate(String lastPayDate) {
        this.lastPayDate = lastPayDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalBillInclSurch(double totalBillInclSurch) {
        this.totalBillInclSurch = totalBillInclSurch;
    }

    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
