/*
 * Stores the get-context result in the ModelManager singleton and reads it back by the key
 * "QRCardCustomerGetContextResult"; every instance shares that one ModelManager, so a result
 * stored through one DAO is read through another.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class QRCardCustomerGetContextResultDAO {

    private ModelManager modelManager;

    public QRCardCustomerGetContextResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addQRCardCustomerGetContextResultToJSON(QRCardCustomerGetContextResult qrCardCustomerGetContextResult) {
        try {
            // A JsonException is printed and not rethrown, so callers carry on as though the
            // result had been stored.
            modelManager.addToJson(qrCardCustomerGetContextResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public QRCardCustomerGetContextResult getQRCardCustomerGetContextResultObject() {
        // The cast needs the object under this key to be a QRCardCustomerGetContextResult; any
        // other type there would throw ClassCastException.
        return (QRCardCustomerGetContextResult) modelManager.getObject("QRCardCustomerGetContextResult");
    }
}
