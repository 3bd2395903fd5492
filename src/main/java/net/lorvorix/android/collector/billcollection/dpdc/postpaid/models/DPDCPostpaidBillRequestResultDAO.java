/*
 * Stores the pay result and reads it back through the ModelManager singleton, which is fetched on
 * construction.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class DPDCPostpaidBillRequestResultDAO {
    private ModelManager modelManager;

    public DPDCPostpaidBillRequestResultDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException from adding is printed and swallowed, so callers get no sign that the result
     * was not stored.
     */
    public void addDPDCPostpaidBillRequestResultToJSON(DPDCPostpaidBillRequestResult dpdcPostpaidBillRequestResult) {
        try {
            modelManager.addToJson(dpdcPostpaidBillRequestResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the result up under its class-name key and casts it, so a null lookup passes through
     * as null.
     */
    public DPDCPostpaidBillRequestResult getDPDCPostpaidBillRequestResultObject() {
        return ((DPDCPostpaidBillRequestResult) modelManager.getObject("DPDCPostpaidBillRequestResult"));
    }

}
