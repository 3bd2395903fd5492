/*
 * Carries the values for a lookup by PIN: the PIN and TT number together with the branch, agent,
 * agent staff, service point, terminal and the two device identifiers the request comes through.
 * Each field has one setter and one getter that store and return it as is, with no checks, so
 * unset fields stay null.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

public class GetByPinRequestBody {
    private String agentOid;
    private String agentStaffOid;
    private String branchOid;
    /**
     * These device fields are named ...IdentifierId, while DisbursementBody names its device
     * fields ...Address, so values moved between the two classes need explicit mapping.
     */
    private String clientDeviceIdentifierId;
    private String fingerPrintDeviceIdentifierId;
    /**
     * A String, as in DisbursementBody, so leading zeros are kept and no format is checked.
     */
    private String pin;
    private String servicePointOid;
    private String serviceTerminalOid;
    private String ttNumber;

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
