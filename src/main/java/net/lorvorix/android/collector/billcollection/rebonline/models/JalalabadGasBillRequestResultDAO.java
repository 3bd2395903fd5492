/*
 * Stores and reads back a bill request result through the shared ModelManager singleton: one
 * method adds the result to its JSON store, and the other fetches the object kept under the key
 * "JalalabadGasBillRequestResult" and casts it.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillRequestResult;

public class JalalabadGasBillRequestResultDAO {

    private ModelManager modelManager;

    public JalalabadGasBillRequestResultDAO() {
        modelManager = ModelManager.getInstance();
    }


    public void addJalalabadGasBillRequestResultToJSON(JalalabadGasBillRequestResult jalalabadGasBillRequestResult) {

        try {
            modelManager.addToJson(jalalabadGasBillRequestResult);
        } catch (JsonException e) {
            // A JsonException is only printed, so the caller gets no sign that adding failed.
            e.printStackTrace();
        }
    }


    public JalalabadGasBillRequestResult getJalalabadGasBillRequestResultObject() {
        return (JalalabadGasBillRequestResult) modelManager.getObject("JalalabadGasBillRequestResult");
    }
}
