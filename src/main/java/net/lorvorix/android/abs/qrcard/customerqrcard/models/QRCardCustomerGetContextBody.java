/*
 * The get-context body: the account and customer values shown in the detail rows, the nested
 * customer response and the persons listed with their photos.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import java.util.List;

import lombok.Data;

@Data
public class QRCardCustomerGetContextBody {
    private String bankAccountNo;
    private String bankCustomerId;
    private String fullName;
    private String branchName;
    private String qrCardStatus;
    private CustomerResponseForCustomerQRCard customerResponse;
    private List<PersonForQRCard> personList;
}
