/*
 * Stores and fetches a PersonalCustomerKYC through a ModelManager taken once, when the DAO is
 * built.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonalCustomerKYCDAO {

	private ModelManager modelManager =ModelManager.getInstance();

	public void addPersonalCustomerKYCDAO(PersonalCustomerKYC personalCustomerKYC) {
		try {
			this.modelManager.addToJson(personalCustomerKYC);
		} catch (JsonException e) {
			// The exception is printed and not rethrown, so the call returns normally even if
			// nothing was stored.
			e.printStackTrace();
		}
	}

	public PersonalCustomerKYC getPersonalCustomerModelObject() {
		// The lookup key is the simple class name, PersonalCustomerKYC, and the result is cast,
		// which throws ClassCastException if another type sits under it.
		return (PersonalCustomerKYC) this.modelManager.getObject(PersonalCustomerKYC.class.getSimpleName());
	}
}
