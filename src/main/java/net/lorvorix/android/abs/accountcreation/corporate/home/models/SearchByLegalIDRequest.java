/*
 * Legal ID search fields, all kept as strings including the issuance date; @Data generates the
 * accessors.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import lombok.Data;

@Data
public class SearchByLegalIDRequest {
    private String legalIDType;
    private String legalIDNumber;
    private String legalIDIssuanceDate;
    private String legalIDIssuanceAuthority;
    private String name;
    private String phoneNumber;
}
