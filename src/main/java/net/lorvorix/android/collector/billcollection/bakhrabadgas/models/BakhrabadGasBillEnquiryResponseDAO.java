/*
 * Saves a bill enquiry response into the shared ModelManager instance and reads it back under a
 * fixed key.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

/**
 * Stores a BakhrabadGasBillEnquiryResponse in the ModelManager json object and
 * fetches it back from there.
 */
public class BakhrabadGasBillEnquiryResponseDAO {
    private ModelManager modelManager;

    public BakhrabadGasBillEnquiryResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addBakhrabadGasBillEnquiryResponseToJSON(BakhrabadGasBillEnquiryResponse bakhrabadGasBillEnquiryResponse) {
        try {
            modelManager.addToJson(bakhrabadGasBillEnquiryResponse);
        } catch (JsonException e) {
            // A JsonException is only printed, so the caller gets no sign that the add failed.
            e.printStackTrace();
        }
    }

    public BakhrabadGasBillEnquiryResponse getBakhrabadGasBillEnquiryResponseObject() {
        // The cast throws ClassCastException if an object of another type is stored under this
        // key.
        return (BakhrabadGasBillEnquiryResponse) modelManager.getObject("BakhrabadGasBillEnquiryResponse");
    }
}
