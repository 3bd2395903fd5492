/*
 * Writes and reads a SchoolFeeCustomerInfo through the shared ModelManager instance, saving with
 * addToJson and fetching by a fixed name.
 */
package net.lorvorix.android.collector.educationfee.models.response.voucher;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SchoolFeeCustomerInfoDAO {
	
	private final ModelManager modelManager;
	
	public SchoolFeeCustomerInfoDAO() {
		modelManager = ModelManager.getInstance();
	}
	
	public void addSchoolFeeCustomerInfoToJSON( SchoolFeeCustomerInfo response) {
		
			// A JsonException is only printed, so the method returns normally and the caller
			// cannot tell that the write failed.
			try {
				modelManager.addToJson(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
	}
	
	public SchoolFeeCustomerInfo getSchoolFeeCustomerInfoObject() {
		// The cast throws ClassCastException if the object stored under this name is of another
		// type.
		return (SchoolFeeCustomerInfo) modelManager.getObject("SchoolFeeCustomerInfo");
	}
	
}
