/*
 * Saves a payment-detail response into the shared ModelManager instance and fetches it back by a
 * fixed key. A write failure is only printed, so callers cannot tell whether the save worked.
 */
package net.lorvorix.android.collector.paribahan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ParibahanPaymentDetailResponseDAO {

	private ModelManager modelManager;

	public ParibahanPaymentDetailResponseDAO() {
		this.modelManager = ModelManager.getInstance();
	}

	public void addParibahanPaymentDetailResponseToJSON(
			ParibahanPaymentDetailResponse paribahanPaymentDetailResponse) {

		try {
			modelManager.addToJson(paribahanPaymentDetailResponse);
		} catch (JsonException e) {
			e.printStackTrace();
		}


	}

	public ParibahanPaymentDetailResponse getParibahanPaymentDetailResponseObject() {

		// The cast throws ClassCastException if another type is stored under this key; a null
		// lookup result passes through as null.
		return (ParibahanPaymentDetailResponse)
				modelManager.getObject("ParibahanPaymentDetailResponse");
	}
}
