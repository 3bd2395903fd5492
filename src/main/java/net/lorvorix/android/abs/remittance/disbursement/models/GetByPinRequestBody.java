/*
 * Payload for fetching a remittance by pin: the pin and ttNumber to look up, plus the branch,
 * agent, staff, service point, terminal and device context of the caller. Each of the nine String
 * fields has one setter and one getter that store and return it unchanged, so unset fields stay
 * null.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

public class GetByPinRequestBody {
private String pin;
private String ttNumber;
private String branchOid;
    private String agentOid;
    private String servicePointOid;
    /**
     * agentStaffOid appears only in this body; DisbursementBody carries tellerOid, userId and
     * login fields instead.
     */
    private String agentStaffOid;
    private String serviceTerminalOid;
    /**
     * The device identifiers use ...IdentifierId names here but ...Address names in
     * DisbursementBody, so copying between the two bodies has to be done field by field.
     */
    private String clientDeviceIdentifierId;
    private String fingerPrintDeviceIdentifierId;

    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }

    public void setAgentStaffOid(String agentStaffOid) {
        this.agentStaffOid = agentStaffOid;
    }

    public void setBranchOid(String branchOid) {
        this.branchOid = branchOid;
    }

    public void setClientDeviceIdentifierId(String clientDeviceIdentifierId) {
        this.clientDeviceIdentifierId = clientDeviceIdentifierId;
    }

    public void setFingerPrintDeviceIdentifierId(String fingerPrintDeviceIdentifierId) {
        this.fingerPrintDeviceIdentifierId = fingerPrintDeviceIdentifierId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setServicePointOid(String servicePointOid) {
        this.servicePointOid = servicePointOid;
    }

    public void setServiceTerminalOid(String serviceTerminalOid) {
        this.serviceTerminalOid = serviceTerminalOid;
    }

    public void setTtNumber(String ttNumber) {
        this.ttNumber = ttNumber;
    }

    public String getPin() {
        return pin;
    }

    public String getTtNumber() {
        return ttNumber;
    }

    public String getBranchOid() {
        return branchOid;
    }

    public String getAgentOid() {
        return agentOid;
    }

    public String getServicePointOid() {
        return servicePointOid;
    }

    public String getAgentStaffOid() {
        return agentStaffOid;
    }

    public String getServiceTerminalOid() {
        return serviceTerminalOid;
    }

    public String getClientDeviceIdentifierId() {
        return clientDeviceIdentifierId;
    }

    public String getFingerPrintDeviceIdentifierId() {
        return fingerPrintDeviceIdentifierId;
    }
}
