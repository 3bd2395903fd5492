/*
 * Groups a header, a meta section and a body into one object, and toString renders it as
 * pretty-printed JSON. The setters store the references they are given, not copies.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerAccountDetailResponse {

	PersonalCustomerAccountDetailRequestHeader personalCustomerAccountDetailRequestHeader;
	PersonalCustomerAccountDetailRequestMeta personalCustomerAccountDetailRequestMeta;
	/**
	 * Typed as PersonalCustomerAccountDetailRequestBody, and Gson writes it under the key
	 * personalCustomerSearchByPhotoIDResponseBody.
	 */
	PersonalCustomerAccountDetailRequestBody personalCustomerSearchByPhotoIDResponseBody;

	public void setPersonalCustomerAccountDetailRequestHeader(
			PersonalCustomerAccountDetailRequestHeader personalCustomerAccountDetailRequestHeader) {
		this.personalCustomerAccountDetailRequestHeader = personalCustomerAccountDetailRequestHeader;
	}

	public void setPersonalCustomerAccountDetailRequestMeta(
			PersonalCustomerAccountDetailRequestMeta personalCustomerAccountDetailRequestMeta) {
		this.personalCustomerAccountDetailRequestMeta = personalCustomerAccountDetailRequestMeta;
	}

	public void setPersonalCustomerSearchByPhotoIDResponseBody(
			PersonalCustomerAccountDetailRequestBody personalCustomerSearchByPhotoIDResponseBody) {
		this.personalCustomerSearchByPhotoIDResponseBody = personalCustomerSearchByPhotoIDResponseBody;
	}

	public PersonalCustomerAccountDetailRequestHeader getPersonalCustomerAccountDetailRequestHeader() {
		return personalCustomerAccountDetailRequestHeader;
	}

	public PersonalCustomerAccountDetailRequestMeta getPersonalCustomerAccountDetailRequestMeta() {
		return personalCustomerAccountDetailRequestMeta;
	}

	public PersonalCustomerAccountDetailRequestBody getPersonalCustomerSearchByPhotoIDResponseBody() {
		return personalCustomerSearchByPhotoIDResponseBody;
	}

	@Override
	public String toString() {
		// A new Gson is built on every call, and null fields are omitted. So with only the header
		// set, the output holds just the personalCustomerAccountDetailRequestHeader key. Nested
		// parts are written through their own fields, not their toString.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}
}
