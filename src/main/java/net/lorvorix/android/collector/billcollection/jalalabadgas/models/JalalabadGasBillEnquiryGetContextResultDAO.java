/*
 * Saves and reads back an enquiry result through the shared ModelManager singleton: one method
 * passes it to addToJson, the other fetches it by a fixed key.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class JalalabadGasBillEnquiryGetContextResultDAO {

    private ModelManager modelManager;

    public JalalabadGasBillEnquiryGetContextResultDAO() {
        this.modelManager= ModelManager.getInstance();
    }

    public void addJalalabadGasBillEnquiryGetContextResultToJSON(JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult) {
        try {
            modelManager.addToJson(jalalabadGasBillEnquiryGetContextResult);
        } catch (JsonException e) {
            // Failures are only printed, so callers get no exception or return value.
            e.printStackTrace();
        }
    }

    public JalalabadGasBillEnquiryGetContextResult getJalalabadGasBillEnquiryGetContextResultObject() {
        // A null from getObject passes through the cast, while an object of another type throws
        // ClassCastException.
        return (JalalabadGasBillEnquiryGetContextResult) modelManager.getObject("JalalabadGasBillEnquiryGetContextResult");

    }
}
