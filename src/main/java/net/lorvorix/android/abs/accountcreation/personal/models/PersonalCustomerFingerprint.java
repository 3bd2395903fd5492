/*
 * Holds one fingerprint value as a string that starts as "" rather than null, so the getter
 * returns "" until a value is set.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerFingerprint {

	private String fingerPrint = "";

	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}

	public String getFingerPrint() {
		return fingerPrint;
	}
}
