/*
 * Stores a payment-detail request through the ModelManager from getInstance() and reads one back
 * under the key "ParibahanPaymentDetail".
 */
package net.lorvorix.android.collector.paribahan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ParibahanPaymentDetailRequestDAO {

    private ModelManager modelManager;

    public ParibahanPaymentDetailRequestDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException from addToJson is only printed, so a failed store returns normally and the
     * caller is not told.
     */
    public void addParibahanPaymentDetailToJSON(ParibahanPaymentDetailRequest paribahanPaymentDetailRequest){
        try
        {
            modelManager.addToJson(paribahanPaymentDetailRequest);
        }
        catch (JsonException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The cast throws ClassCastException if the object stored under this key is not a
     * ParibahanPaymentDetailRequest.
     */
    public ParibahanPaymentDetailRequest getParibahanPaymentDetailObject(){
        return (ParibahanPaymentDetailRequest) modelManager.getObject("ParibahanPaymentDetail");
    }
}
