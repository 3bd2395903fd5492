/*
 * Bundles a customer's fingerprint, profile data and photo capture into one object and renders it
 * as compact JSON.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.abs.home.models.Fingerprint;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerModel {
	/**
	 * Typed as the Fingerprint class from the home models package, not
	 * PersonalCustomerFingerprint.
	 */
	private Fingerprint customerFingerPrint;
	private PersonalCustomerKYC customerKYC;
	private PersonalCustomerPhotoCapture customerPhoto;

	public void setCustomerFingerPrint(Fingerprint customerFingerPrint) {
		this.customerFingerPrint = customerFingerPrint;
	}

	public void setCustomerKYC(PersonalCustomerKYC customerKYC) {
		this.customerKYC = customerKYC;
	}

	public void setCustomerPhoto(PersonalCustomerPhotoCapture customerPhoto) {
		this.customerPhoto = customerPhoto;
	}

	public Fingerprint getCustomerFingerPrint() {
		return customerFingerPrint;
	}

	public PersonalCustomerKYC getCustomerKYC() {
		return customerKYC;
	}

	public PersonalCustomerPhotoCapture getCustomerPhoto() {
		return customerPhoto;
	}

	@Override
	public String toString() {
		// Unlike the other models here, this uses no pretty printing, so the nested parts come out
		// on one line, with null parts omitted.
		Gson gson = new GsonBuilder().create();
		return gson.toJson(this);
	}
}
