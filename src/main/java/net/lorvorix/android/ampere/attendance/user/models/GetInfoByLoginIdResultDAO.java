/*
 * Stores and reads back a GetInfoByLoginIdResult through the shared ModelManager singleton.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GetInfoByLoginIdResultDAO {
	
	private ModelManager modelManager = ModelManager.getInstance();
	
	public void addGetInfoByLoginIdResultToJSON(GetInfoByLoginIdResult getInfoByLoginIdResult) {
		try {
			modelManager.addToJson(getInfoByLoginIdResult);
		} catch (JsonException e) {
			// The JSON failure is only printed, so the caller is not told the result was not
			// stored.
			e.printStackTrace();
		}
	}
	
	public GetInfoByLoginIdResult getGetInfoByLoginIdResultObject() {
		// The cast throws if another type is stored under this key.
		return (GetInfoByLoginIdResult) modelManager.getObject("GetInfoByLoginIdResult");
	}
}
