/*
 * Carries one remittance's reference numbers, amount, exchange house, sender and recipient details
 * as plain Strings. Lombok generates the getters and setters, and nothing here parses or checks
 * the values.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RemittanceInformation {

    private String pin;
    private String ttNumber;
    private String amount;
    private String exHouseOid;
    private String exHouseName;
    private String senderCountry;
    private String senderName;
    private String photoId;
    private String photoIdType;
    private String recipientMobileNo;
    private String recipientName;
    private String recipientGender;
    private String recipientDOB;


}
