/*
 * Request holder that the DAO passes to the shared ModelManager. Every string field starts as an
 * empty string, so unset values are "" rather than null.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import lombok.Data;

/**
 * Lombok adds getters, setters, equals, hashCode and toString alongside the public fields.
 */
@Data
public class CorporateServiceRequest {
    public String loan_id = "";
    public String acs_ref = "";
    public String distCode = "";
    public String depositSlip = "";
    public String cellCenter = "";
    public String transId = "";
    public String eTinCode = "";
    public String depositAmount = "";
    public String accountCode = "";
    public String remarks = "";
    public String customerMobile = "";
}
