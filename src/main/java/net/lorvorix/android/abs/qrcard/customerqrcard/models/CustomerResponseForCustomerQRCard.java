/*
 * Customer, branch and service point ids with their names, as nested in the QR card get-context
 * body.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import lombok.Data;

@Data
public class CustomerResponseForCustomerQRCard {
    private String customerOid;
    private String bankCustomerId;
    private String branchOid;
    private String branchName;
    private String servicePointOid;
    private String servicePointName;
}
