/*
 * Holds the receipt details of a corporate deposit, all as strings. Lombok generates getters,
 * setters, a no-argument constructor, equality over every field and toString. Gson can fill it
 * from JSON or write it out.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class CustomerReceipt {
    private String companyName;
    private String serviceName;
    private String companyBankAccountNo;
    private String debitReference;
    private String creditReference;
    private String mobileNo;
    private String remarks;
    private String centerCode;
    /**
     * Gson reads and writes this field under the JSON key amount, not depositAmount.
     */
    @SerializedName("amount")
    private String depositAmount;
    private String chargeAndVat;
    private String traceId;
    private String transactionDate;
    private String transactionId;
    private String productName;
    private String accountName;
}
