/*
 * Saves a context result into the shared ModelManager and reads it back by key. Both methods go
 * through the singleton fetched in the constructor, so data written here is visible to any other
 * code that uses that instance.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOICreationEnquiryGetContextResultDAO {

	private ModelManager modelManager;

	public AOICreationEnquiryGetContextResultDAO() {
		this.modelManager = ModelManager.getInstance();
	}

	public void addAOICreationEnquiryGetContextResultToJSON(AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult) {
		try {
			modelManager.addToJson(aoiEnquiryGetContextResult);
		} catch (JsonException e) {
			// A JsonException is printed and not rethrown, so the caller sees a normal return
			// either way.
			e.printStackTrace();
		}
	}

	public AOICreationEnquiryGetContextResult getAOICreationEnquiryGetContextResultObject() {
		// Looks up by this fixed key and casts; a different type stored under the key raises
		// ClassCastException.
		return (AOICreationEnquiryGetContextResult) modelManager.getObject("AOICreationEnquiryGetContextResult");
	}

}
