/*
 * Holds fifteen String fields for one customer record, with a hand-written setter for every field.
 * Lombok @Data adds the getters, equals, hashCode, toString and a no-argument constructor. It
 * skips the setters it would otherwise generate, because methods with those names already exist.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import lombok.Data;

@Data
public class  GetCustomerByPhotoIDResultBody{

	private String customerOid;
	private String title;
	private String customerName;
	private String gender;
	/**
	 * Dates are kept as raw text and nothing in this class parses or checks their format.
	 */
	private String dateOfBirth;
	private String mobileNo;
	private String photoIdType;
	private String photoId;
	private String customerType;
	private String enrollmentType;
	private String photoContent;
	/**
	 * The photo and ID image contents are held as Strings, not byte arrays.
	 */
	private String photoIdContentFront;
	private String photoIdContentBack;
	private String enrolledFingerList;
	private String personOid;

	/**
	 * Each setter is a plain assignment with no check, so null or empty values are stored as
	 * given.
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerOid(String customerOid) {
		this.customerOid = customerOid;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setEnrolledFingerList(String enrolledFingerList) {
		this.enrolledFingerList = enrolledFingerList;
	}

	public void setEnrollmentType(String enrollmentType) {
		this.enrollmentType = enrollmentType;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setPersonOid(String personOid) {
		this.personOid = personOid;
	}

	public void setPhotoContent(String photoContent) {
		this.photoContent = photoContent;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPhotoIdContentBack(String photoIdContentBack) {
		this.photoIdContentBack = photoIdContentBack;
	}

	public void setPhotoIdContentFront(String photoIdContentFront) {
		this.photoIdContentFront = photoIdContentFront;
	}

	public void setPhotoIdType(String photoIdType) {
		this.photoIdType = photoIdType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
