/*
 * Lombok @Data bean holding a beneficiary's account details as plain strings, with generated
 * accessors, equals and hashCode.
 */
package net.lorvorix.android.abs.transaction.beftn.models.request;

import lombok.Data;

@Data
public class BeneficiaryAccountInfo {
    private String accountNumber;
    private String accountTitle;
    private String beneficiaryType;
    private String shortName;
    private String mobileNumber;
}
