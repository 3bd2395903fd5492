/*
 * Response model for a corporate deposit context: balance and charge amounts as primitive doubles
 * plus company, account, transaction and product details, with Lombok accessors and Gson
 * serialization.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class CorporateDepositContextResponseBody {

    /**
     * Gson leaves a primitive double at 0.0 when its key is missing, so an absent amount looks the
     * same as zero.
     */
    private double balance;
    private double depositAmount;
    private double chargeAmount;
    private double vatAmount;
    private double chargeAndVatAmount;
    private double depositChargeAndVatAmount;
    private String companyName;
    private String serviceName;
    private String companyBankAccountNo;
    private String accountTitle;
    private String accountCode;
    private String transactionalId;
    private String transId;
    private String dealerId;
    private String eiinNo;
    private String numberOfStudents;
    private String centerCode;
    private String mobileNo;
    private String remarks;

    private String productOid;
    private String productName;
    private String accountBranchOid;
    private String iuDepositExpirationDate;


    /**
     * Gson's default settings leave null String fields out, so unset text values do not appear in
     * this output.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
