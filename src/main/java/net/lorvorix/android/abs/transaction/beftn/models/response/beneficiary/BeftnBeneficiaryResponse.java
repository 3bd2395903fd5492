/*
 * Lombok @Data bean describing one beneficiary as a flat set of strings: account, product, bank,
 * branch, district, mobile and routing details are held as codes or names rather than nested
 * objects, and every field starts null until set.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary;

import lombok.Data;

@Data
public class BeftnBeneficiaryResponse {
    private String beneficiaryOid;
    private String bankAccountNo;
    private String shortName;
    private String accountTitle;
    private String beneficiaryType;
    private String productCode;
    private String productName;
    private String bankOid;
    private String bankName;
    private String branchCode;
    private String branchName;
    private String districtCode;
    private String districtName;
    private String mobileNo;
    private String routingNumber;
    private String userMessage;
}
