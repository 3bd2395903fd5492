/*
 * Stores and fetches a reb-package payment request in the shared ModelManager singleton. The
 * object is written with addToJson and read back under the key "NescoPayUtilityBillRequest".
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PayUtilityBillRequestDAO {

    private ModelManager modelManager;
    
    public PayUtilityBillRequestDAO() {
        modelManager = ModelManager.getInstance();
    }

	/**
	 * A JsonException is printed and swallowed, so the caller gets no sign that saving failed.
	 */
	public void addPayUtiltityBillRequestToDAO(net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest payUtilityBillRequest) {
		try {
            modelManager.addToJson(payUtilityBillRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }

	}
	
	public net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest getPayUtilityBillRequestObject() {
        // The cast throws ClassCastException if the stored object under this key is of another
        // type.
        return (net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest) modelManager.getObject("NescoPayUtilityBillRequest");

    }
}
