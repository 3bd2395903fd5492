/*
 * Saves and reads back a SearchByLoginId through the shared ModelManager singleton: the add method
 * hands the object to addToJson, and the getter fetches it by the key "SearchByLoginId" and casts
 * it back.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SearchByLoginIdDAO {

	private ModelManager modelManager = ModelManager.getInstance();

	public void addSearchByLoginIdToDAO(SearchByLoginId searchByUserId) {

		try {
			modelManager.addToJson(searchByUserId);
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	public SearchByLoginId getSearchByLoginIdObject() {

		SearchByLoginId searchByUserId = (SearchByLoginId) modelManager.getObject("SearchByLoginId");
		return searchByUserId;
	}

}
