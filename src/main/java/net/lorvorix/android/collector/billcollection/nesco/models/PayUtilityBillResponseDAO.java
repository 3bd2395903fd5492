/*
 * Saves and reads the payment response through the shared ModelManager singleton, with addToJson
 * and the key "NescoPayUtilityBillResponse".
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PayUtilityBillResponseDAO {

	private ModelManager modelManager;

	public PayUtilityBillResponseDAO() {
		modelManager = ModelManager.getInstance();
	}

	/**
	 * Only prints a JsonException, so a failed save looks the same to the caller as a successful
	 * one.
	 */
	public void addPayUtiltityBillResponseToDAO(PayUtilityBillResponse payUtilityBillResponse) {
		try {
			modelManager.addToJson(payUtilityBillResponse);
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Casts whatever is stored under the key, and the cast fails at runtime if that object isn't a
	 * PayUtilityBillResponse.
	 */
	public PayUtilityBillResponse getPayUtilityBillResponseObject() {
		return (PayUtilityBillResponse) modelManager.getObject("NescoPayUtilityBillResponse");
	}

}
