/*
 * Builds the JSON body for a BEFTN process request by merging three earlier results: the chosen
 * beneficiary's credit account details, the pre-process quote's amounts and trace id, and the
 * agent's role and device context. The data constructor copies these values into flat fields.
 * toJsonString serializes the object with Gson, so each field name becomes a JSON key.
 */
package net.lorvorix.android.abs.transaction.beftn.models.request;

import com.google.gson.Gson;

import lombok.Data;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.utils.apiutil.AppRequestBody;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;
import net.lorvorix.android.abs.transaction.beftn.models.response.preprocess.BeftnPreProcessResponse;

@Data
public class BeftnProcessRequestModel implements AppRequestBody {
    private String debitAccountNo;
    private String receiverBranchRoutingNumber;
    private String creditAccountNumber;
    private String creditAccountTitle;
    private String creditBankId;
    private String creditBankName;
    private String creditDistrictCode;
    private String creditDistrictName;
    private String creditBranchId;
    private String creditBranchName;
    /**
     * Stored as double and written by Gson as JSON numbers; the constructor takes all three
     * amounts from the pre-process quote.
     */
    private double transAmount;
    private double chargeAmount;
    private double vatAmount;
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

    /**
     * Holds the pre-process trace id, which ties this request to the quote it was built from.
     */
    private String traceId;

    /**
     * Leaves every String null and every amount 0.0; the default Gson used below drops null fields
     * from the output.
     */
    public BeftnProcessRequestModel() {
    }

    /**
     * Each of the three response objects is dereferenced, so passing null for any of them throws a
     * NullPointerException.
     */
    public BeftnProcessRequestModel(
            BeftnBeneficiaryResponse beneficiaryResponse,
            BeftnPreProcessResponse beftnPreProcessResponse,
            AmpereEnquiryGetInfoByRoleIdResponseBody dataWrapper,
            String debitAccountNo,
            String transAmount,
            String remarks
    ) {

        this.debitAccountNo = debitAccountNo;
        this.receiverBranchRoutingNumber = beneficiaryResponse.getRoutingNumber();
        this.creditAccountNumber = beneficiaryResponse.getBankAccountNo();
        this.creditAccountTitle = beneficiaryResponse.getAccountTitle();
        this.creditBankId = beneficiaryResponse.getBankOid();
        this.creditBankName = beneficiaryResponse.getBankName();
        this.creditDistrictCode = beneficiaryResponse.getDistrictCode();
        this.creditDistrictName = beneficiaryResponse.getDistrictName();
        // The credit branch id is filled from the beneficiary's branch code.
        this.creditBranchId = beneficiaryResponse.getBranchCode();
        this.creditBranchName = beneficiaryResponse.getBranchName();
        this.vatAmount = beftnPreProcessResponse.getVatAmount();
        this.chargeAmount = beftnPreProcessResponse.getChargeAmount();
        this.transAmount = beftnPreProcessResponse.getFundTransferAmount();
        this.remarks = remarks;
        // The login id is filled from the agent staff login id.
        this.loginId = dataWrapper.getAgentStaffLoginId();
        this.roleId = dataWrapper.getRoleId();
        this.bankOid = dataWrapper.getBankOid();
        this.branchOid = dataWrapper.getBranchOid();
        this.agentOid = dataWrapper.getAgentOid();
        this.servicePointOid = dataWrapper.getServicePointOid();
        this.serviceTerminalOid = dataWrapper.getServiceTerminalOid();
        this.clientDeviceIdentifierId = dataWrapper.getClientDeviceIdentifierId();
        this.fingerprintIdentifierId = dataWrapper.getFingerprintIdentifierId();
        this.printerDeviceIdentifierId = dataWrapper.getPrinterDeviceIdentifierId();
        this.cardDeviceIdentifierId = dataWrapper.getCardDeviceIdentifierId();
        this.agentStaffOid = dataWrapper.getAgentStaffOid();
        this.traceId = beftnPreProcessResponse.getPreProcessTraceId();
    }

    @Override
    public String toJsonString() {
        // A default Gson instance omits null fields.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
