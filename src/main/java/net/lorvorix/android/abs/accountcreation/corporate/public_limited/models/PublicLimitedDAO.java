/*
 * Saves and loads the PublicLimited model through the ModelManager singleton; a JsonException on
 * save is printed, not rethrown.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PublicLimitedDAO {

    private ModelManager modelManager;

    public PublicLimitedDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addPublicLimitedInfoToJSON(PublicLimited publicLimited){
        try {
            modelManager.addToJson(publicLimited);
        }catch (JsonException e){
            e.printStackTrace();
        }
    }

    public PublicLimited getPublicLimitedObject(){
        // A null from getObject passes through the cast, so callers must handle a missing
        // PublicLimited.
        return  (PublicLimited) modelManager.getObject("PublicLimited");
    }
}
