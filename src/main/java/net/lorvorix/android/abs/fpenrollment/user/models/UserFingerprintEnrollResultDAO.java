/*
 * Saves and reads back a UserFingerprintEnrollResult through the ModelManager singleton, storing
 * it with addToJson and fetching it by the key "UserFingerprintEnrollResult".
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class UserFingerprintEnrollResultDAO {

	private ModelManager modelManager = ModelManager.getInstance();

	public void addUserFingerprintEnrollResultToDAO(UserFingerprintEnrollResult userFingerprintEnrollResult) {

		try {
			modelManager.addToJson(userFingerprintEnrollResult);
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	public UserFingerprintEnrollResult getUserFingerprintEnrollResultObject() {

		UserFingerprintEnrollResult userFingerprintEnrollResult = (UserFingerprintEnrollResult) modelManager.getObject("UserFingerprintEnrollResult");
		return userFingerprintEnrollResult;
	}

}
