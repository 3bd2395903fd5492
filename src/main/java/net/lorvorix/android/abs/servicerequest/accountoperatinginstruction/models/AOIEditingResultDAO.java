/*
 * Saves an AOIEditingResult into the shared ModelManager singleton and reads it back by key. If
 * saving throws a JsonException, the error is only printed, so the caller cannot tell that the
 * save failed.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOIEditingResultDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public AOIEditingResultDAO() {
    }

    public void addAOIEditingResultToJSON(AOIEditingResult aoiEditingResult) {
        try {
            modelManager.addToJson(aoiEditingResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public AOIEditingResult getAOIEditingResultObject() {
        // An entry of another type under this key makes the cast throw ClassCastException, while a
        // missing entry that comes back as null passes the cast.
        return (AOIEditingResult) modelManager.getObject("AOIEditingResult");
    }
}
