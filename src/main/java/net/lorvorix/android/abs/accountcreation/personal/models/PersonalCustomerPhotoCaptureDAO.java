/*
 * Stores and fetches a PersonalCustomerPhotoCapture through a ModelManager taken once, when the
 * DAO is built.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonalCustomerPhotoCaptureDAO {

	private ModelManager modelManager = ModelManager.getInstance();

	public void addPersonalCustomerPhotoCaptureDAO(PersonalCustomerPhotoCapture personalCustomerPhotoCapture) {
		try {
			this.modelManager.addToJson(personalCustomerPhotoCapture);
		} catch (JsonException e) {
			// The exception is printed and not rethrown, so the method returns normally even when
			// nothing was stored.
			e.printStackTrace();
		}
	}

	public PersonalCustomerPhotoCapture getPersonalCustomerPhotoCaptureObject() {
		// The key is the simple class name, PersonalCustomerPhotoCapture. A null result passes
		// through, while another stored type makes the cast throw ClassCastException.
		return (PersonalCustomerPhotoCapture) this.modelManager.getObject(PersonalCustomerPhotoCapture.class.getSimpleName());
	}
}
