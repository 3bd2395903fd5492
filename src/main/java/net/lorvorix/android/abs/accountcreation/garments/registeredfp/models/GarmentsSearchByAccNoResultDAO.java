/*
 * Stores and fetches a GarmentsSearchByAccNoResult through the shared ModelManager singleton,
 * whose state both methods use.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GarmentsSearchByAccNoResultDAO {
    private ModelManager modelManager;

    public GarmentsSearchByAccNoResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addGarmentsSearchByAccNoResultToJSON(GarmentsSearchByAccNoResult garmentsSearchByAccNoResult) {
        try {
            modelManager.addToJson(garmentsSearchByAccNoResult);
        } catch (JsonException e) {
            // The JsonException is printed, not rethrown, so callers cannot tell the add failed.
            e.printStackTrace();
        }
    }

    public GarmentsSearchByAccNoResult getGarmentsSearchByAccNoResultObject() {
        // Throws ClassCastException if the object under this key has another type.
        return (GarmentsSearchByAccNoResult) modelManager.getObject("GarmentsSearchByAccNoResult");
    }
}
