/*
 * Holds the details of a corporate deposit customer receipt as a mutable Lombok data bean, and
 * turns them into JSON with Gson.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class CorporateDepositCustomerReceipt {
    private String companyName;
    private String serviceName;
    private String companyBankAccountNo;
    private String mobileNo;
    private String remarks;
    private String userId;
    private String agentOid;
    private String transactionDate;
    private String transactionId;
    private String traceId;
    private String accountName;
    private String accountNumber;
    private String productName;
    /**
     * Amounts are primitive doubles, so they read 0.0 when never set and always appear in the
     * JSON, unlike unset strings.
     */
    private double depositAmount;
    private String userName;
    private String bearerMobileNo;
    private String amountInWords;
    private double chargeAndVat;
    private double depositChargeAndVatAmount;
    private String printDateTime;
    private String debitReference;
    private String dealerId;
    private String transactionalId;
    private String eiinNo;
    private String accountCode;
    private String numberOfStudents;

    /**
     * Creates a new Gson on each call. Under Gson's default settings, null string fields are left
     * out of the output.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
