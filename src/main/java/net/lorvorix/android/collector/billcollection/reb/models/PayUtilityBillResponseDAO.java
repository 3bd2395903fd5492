/*
 * Stores a PayUtilityBillResponse through the shared ModelManager singleton and fetches it back by
 * looking up its simple class name, with a cast.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PayUtilityBillResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addPayUtiltityBillResponseToDAO(PayUtilityBillResponse payUtilityBillResponse) {

        try {
            this.modelManager.addToJson(payUtilityBillResponse);
        } catch (JsonException e) {
            // The exception is printed and swallowed, so the caller cannot tell from this method
            // whether storing succeeded.
            e.printStackTrace();
        }
    }

    public PayUtilityBillResponse getPayUtilityBillResponseObject(){
        return (PayUtilityBillResponse) this.modelManager.getObject(PayUtilityBillResponse.class.getSimpleName());
    }
}
