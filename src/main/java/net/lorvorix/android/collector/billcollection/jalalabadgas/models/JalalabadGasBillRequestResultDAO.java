/*
 * Saves and loads the request result through the shared ModelManager singleton, which returns it
 * by the name JalalabadGasBillRequestResult.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class JalalabadGasBillRequestResultDAO {

    private ModelManager modelManager;

    public JalalabadGasBillRequestResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException from addToJson is printed and swallowed, so the caller cannot tell that the
     * save failed.
     */
    public void addJalalabadGasBillRequestResultToJSON(JalalabadGasBillRequestResult jalalabadGasBillRequestResult) {
        try {
            this.modelManager.addToJson(jalalabadGasBillRequestResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public JalalabadGasBillRequestResult getJalalabadGasBillRequestResultObject() {
        // The cast throws ClassCastException if an object of another type is stored under this
        // name.
        return (JalalabadGasBillRequestResult) this.modelManager.getObject("JalalabadGasBillRequestResult");
    }
}
