package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import lombok.Data;

@Data
public class QRCardCustomerGetContextBody {
    private String bankAccountNo;
    private String bankCustomerId;
    private String fullName;
    private String branchName;
}
