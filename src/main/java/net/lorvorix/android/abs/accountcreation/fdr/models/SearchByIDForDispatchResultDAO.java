/*
 * Saves and reads a SearchByIDForDispatchResult through the ModelManager instance obtained at
 * construction.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class SearchByIDForDispatchResultDAO {
    private ModelManager modelManager;

    public SearchByIDForDispatchResultDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    public void addSearchByIDForDispatchResultToJSON(SearchByIDForDispatchResult searchByIDResult) {

        // A JsonException is only printed, so callers cannot tell whether the result was stored.
        try {
            modelManager.addToJson(searchByIDResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public SearchByIDForDispatchResult getSearchByIDForDispatchResultObject() {
        // Fetches by the fixed key and casts, which throws ClassCastException if another type is
        // stored under that key.
        return (SearchByIDForDispatchResult) modelManager.getObject("SearchByIDForDispatchResult");
    }
}
