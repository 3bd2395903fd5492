/*
 * Groups agent, terminal, school and student identifiers with a list of vouchers into a request
 * body. Lombok generates its accessors, and toJsonString turns it into JSON.
 */
package net.lorvorix.android.collector.educationfee.models.request.feevalidation;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;

import net.lorvorix.android.collector.educationfee.models.response.voucher.Voucher;

@Data
public class SchoolFeeValidationRequestBody {

    private String bankOid;
    private String branchOid;
    private String agentOid;
    private String servicePointOid;
    private String loginId;
    private String roleId;
    private String agentStaffOid;
    private String serviceTerminalOid;
    private String clientDeviceIdentifierId;
    private String fingerprintIdentifierId;
    private String schoolId;
    private String studentId;
    private List<Voucher> voucherList;

    public String toJsonString() {
        // Gson uses the field names as JSON keys, writes voucherList as a nested array and by
        // default leaves out null fields.
        return new Gson().toJson(this);
    }
}
