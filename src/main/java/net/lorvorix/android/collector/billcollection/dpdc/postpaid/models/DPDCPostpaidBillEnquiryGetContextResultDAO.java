/*
 * Stores an enquiry result through the shared ModelManager instance and later reads it back under
 * the key DPDCPostpaidBillEnquiryGetContextResult.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class DPDCPostpaidBillEnquiryGetContextResultDAO {
    private ModelManager modelManager;

    public DPDCPostpaidBillEnquiryGetContextResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addDPDCPostpaidBillEnquiryGetContextResultToJSON(DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult) {
        try {
            modelManager.addToJson(dpdcPostpaidBillEnquiryGetContextResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public DPDCPostpaidBillEnquiryGetContextResult getDPDCPostpaidBillEnquiryGetContextResultObject(){
        // The cast throws ClassCastException if another type of object is stored under this key.
        return
                (DPDCPostpaidBillEnquiryGetContextResult) modelManager.getObject("DPDCPostpaidBillEnquiryGetContextResult");
    }
}
