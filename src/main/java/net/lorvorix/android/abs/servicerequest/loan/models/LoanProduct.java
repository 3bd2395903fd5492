/*
 * Pairs a loan product's name and id with its product definition.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import lombok.Data;

@Data
public class LoanProduct {
    private String productName;
    private String productId;
    private ProductDefinitionForLoan productDefinitionForLoan;

    @Override
    public String toString() {
        // The nested definition is shown through its own toString, and a null definition prints as
        // null.
        return "LoanProduct(productName=" + this.getProductName() + ", productId=" + this.getProductId() + ", productDefinitionForLoan=" + this.getProductDefinitionForLoan() + ")";
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductId() {
        return this.productId;
    }

    public ProductDefinitionForLoan getProductDefinitionForLoan() {
        return this.productDefinitionForLoan;
    }
}
