/*
 * Gathers everything one transfer pre-processing request needs into a single object: the
 * beneficiary's credit account details, the teller role's bank, branch, agent and device
 * identifiers, the debit account, the amount and the remarks. It can be filled field by field
 * through the Lombok-generated setters after the no-argument constructor, or all at once by the
 * copying constructor, and is then turned into JSON for sending.
 */
package net.lorvorix.android.abs.transaction.beftn.models.request;

import com.google.gson.Gson;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.utils.apiutil.AppRequestBody;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field declared
 * below.
 */
@Data
public class BeftnPreProcessRequestModel implements AppRequestBody {
    private String debitAccountNo;
    private String creditAccountNumber;
    private String creditAccountTitle;
    private String creditBankId;
    private String creditBankName;
    private String creditDistrictCode;
    private String creditDistrictName;
    private String creditBranchId;
    private String creditBranchName;
    /**
     * Being a primitive, amount is 0.0 rather than null when never set, so it always appears in
     * the JSON; a string "1500" becomes 1500.0.
     */
    private double amount;
    private String remarks;
    private String loginId;
    private String roleId;
    private String bankOid;
    private String branchOid;
    private String agentOid;
    private String servicePointOid;
    private String serviceTerminalOid;
    private String clientDeviceIdentifierId;
    private String fingerprintIdentifierId;
    private String printerDeviceIdentifierId;
    private String cardDeviceIdentifierId;
    private String agentStaffOid;


    public BeftnPreProcessRequestModel() {
    }

    /**
     * Both beneResponse and tellerRole are dereferenced directly, so neither may be null. Note the
     * credit bank id is copied from the beneficiary's bank OID and the credit branch id from its
     * branch code.
     */
    public BeftnPreProcessRequestModel(BeftnBeneficiaryResponse beneResponse, AmpereEnquiryGetInfoByRoleIdResponseBody tellerRole, String debitAccountNumber, String amount, String remarks) {

        this.debitAccountNo = debitAccountNumber;
        this.creditAccountNumber = beneResponse.getBankAccountNo();
        this.creditAccountTitle = beneResponse.getAccountTitle();
        this.creditBankId = beneResponse.getBankOid();
        this.creditBankName = beneResponse.getBankName();
        this.creditDistrictCode = beneResponse.getDistrictCode();
        this.creditDistrictName = beneResponse.getDistrictName();
        this.creditBranchId = beneResponse.getBranchCode();
        this.creditBranchName = beneResponse.getBranchName();
        // Double.valueOf throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, so callers must pass a validated amount.
        this.amount = Double.valueOf(amount) ;
        this.remarks = remarks;
        // The login id comes from the teller role's agent staff login, not from the beneficiary.
        this.loginId = tellerRole.getAgentStaffLoginId();
        this.roleId = tellerRole.getRoleId();
        this.bankOid = tellerRole.getBankOid();
        this.branchOid = tellerRole.getBranchOid();
        this.agentOid = tellerRole.getAgentOid();
        this.servicePointOid = tellerRole.getServicePointOid();
        this.serviceTerminalOid = tellerRole.getServiceTerminalOid();
        this.clientDeviceIdentifierId = tellerRole.getClientDeviceIdentifierId();
        this.fingerprintIdentifierId = tellerRole.getFingerprintIdentifierId();
        this.printerDeviceIdentifierId = tellerRole.getPrinterDeviceIdentifierId();
        this.cardDeviceIdentifierId = tellerRole.getCardDeviceIdentifierId();
        this.agentStaffOid = tellerRole.getAgentStaffOid();
    }

    @Override
    public String toJsonString() {
        // A default Gson uses the Java field names as JSON keys and leaves out fields that are
        // null.
        return new Gson().toJson(this);
    }
}
