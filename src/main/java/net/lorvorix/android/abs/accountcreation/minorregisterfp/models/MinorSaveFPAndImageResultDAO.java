/*
 * Saves a MinorSaveFPAndImageResult into the shared ModelManager singleton and reads it back
 * later, so separate DAO instances see the same stored result.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MinorSaveFPAndImageResultDAO {

    private ModelManager modelManager;

    public MinorSaveFPAndImageResultDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addMinorSaveFPAndImageResultToJSON(MinorSaveFPAndImageResult minorSaveFPAndImageResult) {
        try {
            modelManager.addToJson(minorSaveFPAndImageResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public MinorSaveFPAndImageResult getMinorSaveFPAndImageResultObject() {
        // The string key must match the stored type, or the cast throws ClassCastException.
        return (MinorSaveFPAndImageResult) modelManager.getObject("MinorSaveFPAndImageResult");
    }
}
