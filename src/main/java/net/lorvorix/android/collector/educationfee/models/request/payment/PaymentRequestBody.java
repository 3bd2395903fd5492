/*
 * Holds the fields of a payment request, covering one student's selected vouchers plus the school,
 * institute, agent, user and device identifiers, and turns them into a JSON string with Gson.
 */
package net.lorvorix.android.collector.educationfee.models.request.payment;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.collector.educationfee.models.response.voucher.Voucher;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, so callers
 * fill the body through setters before serializing it.
 */
@Data
public class PaymentRequestBody {

    private String schoolId;
    private String voucherSearchType;
    private String studentId;
    private String customerMobileNo;
    private String instituteOid;
    private String instituteNameEn;
    private String studentNameEn;
    private String classNameEn;
    private String classSectionNameEn;
    private String sessionNameEn;
    private List<Voucher> voucherList;
    private String bankOid;
    private String branchOid;
    private String agentOid;
    private String servicePointOid;
    private String userName;
    private String loginId;
    private String roleId;
    private String agentStaffOid;
    private String serviceTerminalOid;
    private String clientDeviceIdentifierId;
    private String fingerprintIdentifierId;

    /**
     * Gson names each JSON key after its Java field and by default leaves out null fields, so
     * renaming a field changes the payload, and voucherList becomes a nested array of Voucher
     * objects.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
