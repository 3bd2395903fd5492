/*
 * Holds the loan product, amount, CASA account and required documents of a loan request; Lombok
 * @Data generates the accessors that LoanRequestCreator reads.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import java.util.List;

import lombok.Data;

@Data
public class LoanSaveRequest {
    private String productOid;
    private String productName;
    private String productType;
    private String productSubCategoryId;
    private String productSubCategoryName;
    private String loanAmount;
    private String casaAccountNo;
    private String photoIdType;
    private String photoId;
    List<RequiredDocument> documents;
}
