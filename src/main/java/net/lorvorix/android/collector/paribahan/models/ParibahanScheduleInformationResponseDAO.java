/*
 * Saves a schedule-information response into the shared ModelManager and reads it back under a
 * fixed key. A JsonException during the save is printed and swallowed, so the add method returns
 * normally even when nothing was stored.
 */
package net.lorvorix.android.collector.paribahan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ParibahanScheduleInformationResponseDAO {

	private ModelManager modelManager;

	public ParibahanScheduleInformationResponseDAO() {
		this.modelManager = ModelManager.getInstance();
	}

	public void addParibahanScheduleInformationResponseToJSON(
			ParibahanScheduleInformationResponse paribahanScheduleInformationResponse) {

		try {
			modelManager.addToJson(paribahanScheduleInformationResponse);
		} catch (JsonException e) {
			e.printStackTrace();
		}


	}

	public ParibahanScheduleInformationResponse getParibahanScheduleInformationResponseObject() {

		// If an object of another type is stored under this key, the cast throws
		// ClassCastException.
		return (ParibahanScheduleInformationResponse)
				modelManager.getObject("ParibahanScheduleInformationResponse");
	}
}
