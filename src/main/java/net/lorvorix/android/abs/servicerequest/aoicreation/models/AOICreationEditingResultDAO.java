/*
 * Saves an AOICreationEditingResult through the ModelManager and reads it back by a fixed string
 * key.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOICreationEditingResultDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addAOICreationEditingResultToJSON(AOICreationEditingResult aoiEditingResult) {
        try {
            modelManager.addToJson(aoiEditingResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public AOICreationEditingResult getAOICreationEditingResultObject(){
        return (AOICreationEditingResult) modelManager.getObject("AOICreationEditingResult");
    }
}
