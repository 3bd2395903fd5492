/*
 * Saves and loads journey information through a ModelManager, by default the shared instance,
 * which the setter can replace. A failed save prints the JsonException and returns normally. A
 * load casts whatever is kept under the key "JourneyInformation".
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@JsonDeserialize
@JsonSerialize
public class JourneyInformationDAO {

    private ModelManager modelManager;

    public JourneyInformationDAO() {
        modelManager = ModelManager.getInstance();
    }

    /**
     * Swapping the manager redirects every later save and load; the new value is not null-checked.
     */
    public void setModelManager(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public void addJourneyInformationToJSON(JourneyInformation journeyInformation) {

        try {
            modelManager.addToJson(journeyInformation);
        } catch (JsonException e) {
            e.printStackTrace();
        }


    }

    public JourneyInformation getJourneyInformationObject() {

        return (JourneyInformation) modelManager.getObject("JourneyInformation");

    }
}
