/*
 * Writes and reads a VoucherResponse through the shared ModelManager, fetching it by the name
 * VoucherResponse in the same way as SchoolFeeCustomerInfoDAO.
 */
package net.lorvorix.android.collector.educationfee.models.response.voucher;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SchoolFeeVoucherListDAO {
	
	private final ModelManager modelManager;
	
	public SchoolFeeVoucherListDAO() {
		modelManager = ModelManager.getInstance();
	}
	
	public void addVoucherListResponseToJSON( VoucherResponse response) {
		
			// A failure is printed and swallowed, so callers get no signal.
			try {
				modelManager.addToJson(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
	}
	
	public VoucherResponse getVoucherListResultObject() {
		// The cast throws ClassCastException if another type is stored under this name.
		return (VoucherResponse) modelManager.getObject("VoucherResponse");
	}

	
	
}
