/*
 * One person of the QR card customer: identity, photo, enrolled finger list and location ids, plus
 * querySamples as a free-form map that Gson nests into the verify-and-update body.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import java.util.Map;

import lombok.Data;

@Data
public class PersonForQRCard {
    private String personOid;
    private String fullName;
    private String photoContent;
    private String enrolledFpList;
    private String customerOid;
    private String bankCustomerId;
    private String branchOid;
    private String branchName;
    private String servicePointOid;
    private String servicePointName;
    private Map<String, Object> querySamples;
}
