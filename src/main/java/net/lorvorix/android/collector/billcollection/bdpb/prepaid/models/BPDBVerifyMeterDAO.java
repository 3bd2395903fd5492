/*
 * Saves and reloads a BPDBVerifyMeterResult through the shared ModelManager singleton.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BPDBVerifyMeterDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addBPDBPrepaidBillRequestResultToJSON(BPDBVerifyMeterResult bpdbVerifyMeterResult) {
        try {
            modelManager.addToJson(bpdbVerifyMeterResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public BPDBVerifyMeterResult getBPDBPrepaidBillRequestResultObject() {
        // The cast throws ClassCastException if the object under this literal key is not a
        // BPDBVerifyMeterResult.
        return (BPDBVerifyMeterResult) modelManager.getObject("BPDBVerifyMeterResult");
    }
}
