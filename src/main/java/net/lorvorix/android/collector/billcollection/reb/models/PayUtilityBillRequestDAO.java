/*
 * Stores a PayUtilityBillRequest through the shared ModelManager singleton and fetches it back by
 * looking up its simple class name, with a cast.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PayUtilityBillRequestDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addPayUtiltityBillRequestToDAO(PayUtilityBillRequest payUtilityBillRequest) {

        try {
            this.modelManager.addToJson(payUtilityBillRequest);
        } catch (JsonException e) {
            // The exception is printed and swallowed, so the caller cannot tell from this method
            // whether storing succeeded.
            e.printStackTrace();
        }
    }

    public PayUtilityBillRequest getPayUtilityBillRequestObject(){
        return (PayUtilityBillRequest) this.modelManager.getObject(PayUtilityBillRequest.class.getSimpleName());
    }
}
