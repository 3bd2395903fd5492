/*
 * Mutable holder for one fingerprint's enrollment state: the Fingerprint object, whether
 * enrollment is complete or still possible, and an enrolled-fingerprint list kept as one string.
 * Each setter stores its value as given, and each getter returns it unchanged.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import net.lorvorix.android.abs.home.models.Fingerprint;

public class AOICreationEnrolledFPData {

	private Fingerprint fingerprint;

	/**
	 * Both boolean flags default to false until their setters are called.
	 */
	private boolean isFullyEnrolled;

	private boolean isPossibleToEnroll;

	/**
	 * The list is held as a single String, with no parsing or validation here.
	 */
	private String enrolledFpList;

	/*setter getter*/

	public void setEnrolledFpList(String enrolledFpList) {
		this.enrolledFpList = enrolledFpList;
	}

	public void setFingerprint(Fingerprint fingerprint) {
		this.fingerprint = fingerprint;
	}

	public void setFullyEnrolled(boolean fullyEnrolled) {
		isFullyEnrolled = fullyEnrolled;
	}

	public void setPossibleToEnroll(boolean possibleToEnroll) {
		isPossibleToEnroll = possibleToEnroll;
	}

	public Fingerprint getFingerprint() {
		return fingerprint;
	}

	public boolean isFullyEnrolled() {
		return isFullyEnrolled;
	}

	public boolean isPossibleToEnroll() {
		return isPossibleToEnroll;
	}

	public String getEnrolledFpList() {
		return enrolledFpList;
	}
}
