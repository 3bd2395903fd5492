/*
 * Lombok data holder for the single-account-enroll request body. Gson serializes these fields, and
 * the creator fills newServicePointOid and newAgentOid through the generated setters.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import lombok.Data;

@Data
public class ExistingPersonalCustomerRequestBody {
    private CustomerDetailsRequest customerDetails;
    private AccountDetailsRequest accountDetails;
    public String userName;
    public String branchOid;
    public String agentOid;
    public String newAgentOid;
    public String servicePointOid;
    public String newServicePointOid;
    public String loginId;
    public String roleId;
    public String agentStaffOid;
    public String serviceTerminalOid;
    public String clientDeviceIdentifierId;
    public String fingerprintIdentifierId;
}
