/*
 * Holds the fields of a corporate deposit request and serializes the whole object to JSON with
 * Gson. Lombok @Data generates the getters, setters, equals, hashCode and toString for every
 * field.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit;

import com.google.gson.Gson;

import lombok.Data;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.DealerDetails;

@Data
public class CorporateDepositRequestBody {

    private String companyName;
    private String serviceName;
    private String companyBankAccountNo;
    private String mobileNo;
    private String remarks;
    /**
     * This is a primitive, so it defaults to 0.0 when never set. Unlike an unset String field, it
     * is always written to the JSON.
     */
    private double depositAmount;
    private String loginId;
    private String roleId;
    private String userName;
    private String bankOid;
    private String branchOid;
    private String agentOid;
    private String servicePointOid;
    private String serviceTerminalOid;
    private String clientDeviceIdentifierId;
    private String fingerprintIdentifierId;
    private String printerDeviceIdentifierId;
    private String agentStaffOid;
    private String dealerId;
    private String accessToken;
    private String branchName;
    private String dealerName;
    private DealerDetails dealerDetailResponse;
    private String transactionalId;
    private String eiinNo;
    private String accountCode;
    private String iuDepositExpirationDate;
    private String numberOfStudents;

    public String toJsonString() {
        // Builds a new Gson with default settings on each call. Null fields are left out of the
        // output, and the dealer details object is written as a nested JSON object.
        return new Gson().toJson(this);
    }
}
