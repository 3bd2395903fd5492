/*
 * Holds the result of a voucher list lookup: request identifiers, institute, student, class,
 * section and session names in En and Bn variants, and the vouchers themselves.
 */
package net.lorvorix.android.collector.educationfee.models.response.voucher;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class VoucherListResponse {
    private String responseDateTime;
    private String requestId;
    private String schoolId;
    private String studentId;
    private String searchType;
    private String instituteOid;
    private String instituteNameEn;
    private String instituteNameBn;
    private String studentName;
    private String studentNameEn;
    private String studentNameBn;
    private String classNameEn;
    private String classNameBn;
    private String classSectionNameEn;
    private String classSectionNameBn;
    private String sessionNameEn;
    private String sessionNameBn;
    private List<Voucher> voucherList;
}
