/*
 * Stores a search-by-ID result in the shared ModelManager and reads it back by the key
 * "SearchByIDResult".
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class SearchByIDResultDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addSearchByIDResultToJSON(SearchByIDResult searchByIDResult){
        try {
            modelManager.addToJson(searchByIDResult);
        } catch (JsonException e) {
            // Failures are only printed, so callers cannot tell whether the result was stored.
            e.printStackTrace();
        }
    }
    public SearchByIDResult getSearchByIDResultObject(){
        // The cast fails if an object of another type sits under this key.
        return (SearchByIDResult) modelManager.getObject("SearchByIDResult");
    }

}
