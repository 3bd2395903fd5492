/*
 * Plain Lombok holder: @Data generates getters, setters, equals, hashCode and toString for nine
 * string fields of the recipient's identity and contact details.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import lombok.Data;

/**
 * The recipient's KYC as the IFR KYC page shows it and hands it to the customer creation screen.
 */
@Data
public class IFRCustomer {
    private String name;
    private String title;
    private String gender;
    private String dob;
    private String photoIdType;
    private String photoIdNumber;
    private String photoIdIssuanceDate;
    private String phoneNumber;
    private String qrCard;
}
