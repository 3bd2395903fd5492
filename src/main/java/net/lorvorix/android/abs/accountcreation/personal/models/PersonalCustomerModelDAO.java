/*
 * Stores and fetches a PersonalCustomerModel through a ModelManager taken once, when the DAO is
 * built.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonalCustomerModelDAO {

	private ModelManager modelManager =ModelManager.getInstance();

	public void addPersonalCustomerModelDAO(PersonalCustomerModel personalCustomerModel) {
		try {
			this.modelManager.addToJson(personalCustomerModel);
		} catch (JsonException e) {
			// The exception is printed and not rethrown, so the caller gets no sign of a failed
			// store.
			e.printStackTrace();
		}
	}

	public PersonalCustomerModel getPersonalCustomerModelObject() {
		// The lookup uses the simple class name, PersonalCustomerModel, as its key. A null result
		// passes through, and a wrong type fails the cast.
		return (PersonalCustomerModel) this.modelManager.getObject(PersonalCustomerModel.class.getSimpleName());
	}
}
