/*
 * Saves and reads back a payment detail response through the ModelManager returned by getInstance
 * in the constructor. Saving passes the object to addToJson, and reading fetches it by a fixed key
 * and casts it.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BakhrabadGasBillGetPaymentDetailResponseDAO {

    private ModelManager modelManager;

    public BakhrabadGasBillGetPaymentDetailResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addBakhrabadGasBillEnquiryGetPaymentDetailResponseToJSON(BakhrabadGasBillGetPaymentDetailResponse bakhrabadGasBillGetPaymentDetailResponse) {
        try {
            // A JsonException is only printed, so the caller is not told that the save failed.
            modelManager.addToJson(bakhrabadGasBillGetPaymentDetailResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BakhrabadGasBillGetPaymentDetailResponse getBakhrabadGasBillGetPaymentDetailResponseObject() {
        // If the object stored under this key is of another type, the cast throws
        // ClassCastException.
        return (BakhrabadGasBillGetPaymentDetailResponse) modelManager.getObject("BakhrabadGasBillGetPaymentDetailResponse");
    }
}
