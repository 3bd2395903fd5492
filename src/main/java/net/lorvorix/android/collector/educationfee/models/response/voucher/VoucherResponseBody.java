/*
 * Data holder for one student's voucher lookup response, with En and Bn name variants, due and
 * paid amounts, response status fields and a list of vouchers.
 */
package net.lorvorix.android.collector.educationfee.models.response.voucher;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, so adding a field
 * changes equality and printed output.
 */
@Data
public class VoucherResponseBody {
	private String studentNameEn;
	private String instituteNameEn;
	private String responseCode;
	private String instituteNameBn;
	private String studentId;
	private double dueAmount;
	private String requestId;
	private String schoolId;
	private String studentNameBn;
	private String sessionNameEn;
	private String classSectionNameEn;
	private String responseMessage;
	private String sessionNameBn;
	private double paidAmount;
	private String instituteOid;
	private String classNameBn;
	private String classNameEn;
	private String classSectionNameBn;
	private String responseDateTime;
	private String searchType;
	/**
	 * No initializer, so this stays null until set.
	 */
	private List<Voucher> voucherList;
}
