/*
 * Saves and reads back a SearchByLoginIdResult through the shared ModelManager singleton: add
 * passes it to addToJson, and the getter looks it up under the key "SearchByLoginIdResult".
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SearchByUserIDResultDAO {

	private ModelManager modelManager = ModelManager.getInstance();

	public void addSearchByUserIdResultToDAO(SearchByLoginIdResult searchByUserIdResult) {

		try {
			modelManager.addToJson(searchByUserIdResult);
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	public SearchByLoginIdResult getSearchByUserIdResultObject() {

		SearchByLoginIdResult searchByUserIdResult = (SearchByLoginIdResult) modelManager.getObject("SearchByLoginIdResult");
		return searchByUserIdResult;
	}

}
