/*
 * Stores and fetches the vending submission result through the shared ModelManager singleton,
 * which the constructor obtains.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BPDBPrepaidBillSubmissionDAO {

    private ModelManager modelManager;

    public BPDBPrepaidBillSubmissionDAO() {
        modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException raised while storing is printed and swallowed, so the caller cannot tell
     * whether the store succeeded.
     */
    public void addBPDBPrepaidBillSubmissionResultToJSON(BPDBPrepaidBillSubmissionResult bpdbPostpaidBillSubmissionResult) {
        try {
            modelManager.addToJson(bpdbPostpaidBillSubmissionResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored object by this key and casts it; a stored object of another type throws
     * ClassCastException.
     */
    public BPDBPrepaidBillSubmissionResult getBPDBPrepaidBillSubmissionObject() {
        return (BPDBPrepaidBillSubmissionResult) modelManager.getObject("BPDBPrepaidBillSubmissionResult");
    }
}
