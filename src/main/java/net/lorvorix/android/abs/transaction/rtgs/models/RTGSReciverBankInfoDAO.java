/*
 * Saves and fetches the RTGSReciverBankInfo object through the ModelManager singleton, so callers
 * share one stored copy.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class RTGSReciverBankInfoDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    /**
     * A JsonException is printed here and not passed to the caller.
     */
    public void addRTGSReciverBankInfoeDAO(RTGSReciverBankInfo rtgsReciverBankInfoe) {
        try {
            modelManager.addToJson(rtgsReciverBankInfoe);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }
    public RTGSReciverBankInfo getRTGSReciverBankInfoObject() {
        // The cast fails with ClassCastException if this key holds another type.
        return (RTGSReciverBankInfo) modelManager.getObject("RTGSReciverBankInfo");
    }
}
