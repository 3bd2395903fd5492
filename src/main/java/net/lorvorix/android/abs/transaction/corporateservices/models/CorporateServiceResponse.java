/*
 * Response model read by Gson. Each @SerializedName maps a JSON key onto a field with a different
 * name, and fields without it use their own names as keys.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CorporateServiceResponse {
    private String companyName;
    private String companyAccountNo;
    /**
     * For example, the JSON key debitReference fills transID, and centerCode fills accountCode.
     */
    @SerializedName("debitReference")
    private String transID;
    @SerializedName("centerCode")
    private String accountCode;
    /**
     * creditReference is read into etinMadrasa, and mobileNo is read into mobileNumber.
     */
    @SerializedName("creditReference")
    private String etinMadrasa;
    @SerializedName("mobileNo")
    private String mobileNumber;
    private String depositAmount;
    private String serviceName;
    private String iuDepositExpirationDate;
    private String remarks;
    @SerializedName("chargeAndVatAmount")
    private String chargeAndVat;
    @SerializedName("depositChargeAndVatAmount")
    private String depositChargeAndVatAmount;
}
