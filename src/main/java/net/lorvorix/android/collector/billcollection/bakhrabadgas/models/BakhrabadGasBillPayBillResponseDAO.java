/*
 * Stores and reads back the pay-bill response through the shared ModelManager instance. One method
 * passes the object to addToJson, and the other fetches it by the class's simple name and casts
 * it.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BakhrabadGasBillPayBillResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public BakhrabadGasBillPayBillResponseDAO() {
    }

    public void addBakhrabadGasBillPayBillResponseToJSON( BakhrabadGasBillPayBillResponse bakhrabadGasBillPayBillResponse) {
        try {
            modelManager.addToJson(bakhrabadGasBillPayBillResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BakhrabadGasBillPayBillResponse getBakhrabadGasBillPayBillResponseObject() {
        return (BakhrabadGasBillPayBillResponse) modelManager.getObject(BakhrabadGasBillPayBillResponse.class.getSimpleName());
    }


}
