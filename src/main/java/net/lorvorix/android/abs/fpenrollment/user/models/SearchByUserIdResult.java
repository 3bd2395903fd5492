/*
 * Lombok-generated data holder whose string fields all start empty, plus an IdDetails and a list
 * of strings that start as null.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import java.util.List;

import lombok.Data;

@Data

public class SearchByUserIdResult {

	private String fpEnrollmentRequestId = "";

	private String photo = "";

	private String fullName = "";

	private String mobileNo = "";

	private String photoIdType = "";

	private String photoIdNo = "";

	private String role = "";

	private String fpEnrolled = "";

	private String idType = "";

	private String oid = "";

	private IdDetails idDetails = null;

	private List<String> enrolledFpList = null;
}
