/*
 * Saves and reloads a BPDBPrepaidBillRequestModel through the shared ModelManager singleton.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BPDBRequestModelDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addBPDBPrepaidBillRequestModelResultToJSON(BPDBPrepaidBillRequestModel bpdbPrepaidBillRequestModel) {
        try {
            modelManager.addToJson(bpdbPrepaidBillRequestModel);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BPDBPrepaidBillRequestModel getBPDBPrepaidBillRequestModelResultObject() {
        // The lookup uses a literal key, and the cast throws ClassCastException if a different
        // type is stored under it.
        return (BPDBPrepaidBillRequestModel) modelManager.getObject("BPDBPrepaidBillRequestModel");
    }
}
