/*
 * Carries the identifiers of a deposit transaction with its nested receipt; Lombok equality also
 * compares the receipt field by field.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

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
public class DepositTransaction {
    private String csbrequestId;
    private String transactionId;
    private String traceId;
    private CustomerReceipt customerReceipt;
}
