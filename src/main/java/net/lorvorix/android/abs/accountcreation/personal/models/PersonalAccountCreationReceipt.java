/*
 * Carries account-creation receipt data, from transaction ids and amounts to print time and
 * customer details, exposed through Lombok-generated getters and setters.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lombok.Getter;
import lombok.Setter;

@JsonDeserialize
@JsonSerialize
@Getter
@Setter
public class PersonalAccountCreationReceipt {

    private String traceId;
    private String transactionId;
    private Long transactionDate;
    private String agentId;
    private String userId;
    private String userName;
    private String accountName;
    private String accountNumber;
    private String productName;
    private Double amount;
    /**
     * Only amountInWords and printDateTime start as empty strings; every other field, including
     * the boxed amount and date, starts null.
     */
    private String amountInWords = "";
    private Double chargeAndVat;
    private String printDateTime = "";
    private String cbsCustomerId;
    private String mobileNo;

}
