/*
 * Holds one search-by-PIN-and-date result: amounts, exchange-house, sender and recipient details,
 * and photo contents, mostly as strings. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, so the class has no hand-written logic.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;

@Data
public class SearchByPinAndDateResponseBody {
    /**
     * The amounts are boxed Doubles, so each can be null when no value was set.
     */
    private Double actualAmountInBDT;
    private Double probableAmountInBdt;
    private Double incentiveAmount;
    private String enrolledFpList;
    private String senderPassportNumber;
    private String exHouseName;
    private String exHouseOid;
    private String ifrId;
    private String oid;
    private String personOid;
    private String photoId;
    private String photoIdType;
    private String pin;
    private String recipientGender;
    private String recipientMobileNo;
    private String recipientName;
    private String recipientPhotoContent;
    private String recipientPhotoFrontContent;
    private String recipientPhotoBackContent;
    private String recipientphotopath;
    private String senderCountry;
    private String senderName;
    private String ttNumber;
    private String senderPassportPhotoContent;
    private String senderJobIdPhotoContent;

}
