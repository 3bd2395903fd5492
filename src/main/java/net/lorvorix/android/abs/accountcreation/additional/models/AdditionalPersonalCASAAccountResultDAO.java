/*
 * Stores and fetches one AdditionalPersonalCASAAccountResult through ModelManager, keyed by its
 * class's simple name.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AdditionalPersonalCASAAccountResultDAO {

    private ModelManager modelManager;

    public AdditionalPersonalCASAAccountResultDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException is only printed, and the method still returns normally, so callers get no
     * signal that the store failed.
     */
    public void addAdditionalPersonalCASAAccountResultToJSON(AdditionalPersonalCASAAccountResult result){
        try {
            this.modelManager.addToJson(result);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast fails with ClassCastException if something of another type was stored under the
     * same simple-name key.
     */
    public AdditionalPersonalCASAAccountResult getAdditionalPersonalCASAAccountResultObject(){
        return (AdditionalPersonalCASAAccountResult) this.modelManager.getObject(AdditionalPersonalCASAAccountResult.class
                .getSimpleName());
    }

}
