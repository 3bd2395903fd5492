/*
 * Stores and fetches a GarmentsSaveFPAndImageResult through the shared ModelManager singleton,
 * whose state both methods use.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GarmentsSaveFPAndImageResultDAO {
    private ModelManager modelManager;

    public GarmentsSaveFPAndImageResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addGarmentsSaveFPAndImageResultToJSON(GarmentsSaveFPAndImageResult garmentsSaveFPAndImageResult) {
        try {
            modelManager.addToJson(garmentsSaveFPAndImageResult);
        } catch (JsonException e) {
            // The JsonException is printed, not rethrown, so callers cannot tell the add failed.
            e.printStackTrace();
        }
    }

    public GarmentsSaveFPAndImageResult getGarmentsSaveFPAndImageResultObject() {
        // Throws ClassCastException if the object under this key has another type.
        return (GarmentsSaveFPAndImageResult) modelManager.getObject("GarmentsSaveFPAndImageResult");
    }
}
