/*
 * Empty request meta section with no fields, so Gson writes an instance as {}.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerAccountDetailRequestMeta {

	public PersonalCustomerAccountDetailRequestMeta() {
		super();
	}

}
