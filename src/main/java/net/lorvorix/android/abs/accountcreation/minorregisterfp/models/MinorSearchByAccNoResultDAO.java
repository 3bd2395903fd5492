/*
 * Saves and retrieves a MinorSearchByAccNoResult through the shared ModelManager singleton, so a
 * result added here is readable from any other DAO instance.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MinorSearchByAccNoResultDAO {

    private ModelManager modelManager;

    public MinorSearchByAccNoResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addMinorSearchByAccNoResultToJSON(MinorSearchByAccNoResult minorSearchByAccNoResult) {
        try {
            modelManager.addToJson(minorSearchByAccNoResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public MinorSearchByAccNoResult getMinorSearchByAccNoResultObject() {
        // The lookup uses a fixed string key, and the cast fails if that key holds another type.
        return (MinorSearchByAccNoResult) modelManager.getObject("MinorSearchByAccNoResult");
    }

}
