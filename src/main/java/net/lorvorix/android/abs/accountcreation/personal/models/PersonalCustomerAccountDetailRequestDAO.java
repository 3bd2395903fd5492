/*
 * Stores and fetches a PersonalCustomerAccountDetailRequest through a ModelManager taken once,
 * when the DAO is built. A write goes through addToJson, and a read looks the object up by its
 * simple class name.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonalCustomerAccountDetailRequestDAO {
	private ModelManager modelManager = ModelManager.getInstance();

	public void addPersonalCustomerAccountDetailRequestDAO(PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest) {
		try {
			this.modelManager.addToJson(personalCustomerAccountDetailRequest);
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	public PersonalCustomerAccountDetailRequest getPersonalCustomerAccountDetailRequestObject() {
		// If the lookup returns null, null is returned. If another type sits under this key, the
		// cast throws ClassCastException.
		return (PersonalCustomerAccountDetailRequest) this.modelManager.getObject(PersonalCustomerAccountDetailRequest.class.getSimpleName());
	}
}
