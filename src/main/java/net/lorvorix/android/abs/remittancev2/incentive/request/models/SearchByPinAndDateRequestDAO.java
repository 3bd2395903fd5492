/*
 * Writes a SearchByPinAndDateRequest into the model store and reads it back. Both methods go
 * through the ModelManager instance fetched once in the constructor.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class SearchByPinAndDateRequestDAO {

    private ModelManager modelManager;

    public SearchByPinAndDateRequestDAO(){
        modelManager = ModelManager.getInstance();
    }

    public void addSearchByPinAndDateRequestToJSON(SearchByPinAndDateRequest searchByPinAndDateRequest){
        try {
            modelManager.addToJson(searchByPinAndDateRequest);
        } catch (JsonException e) {
            // Failures are only printed, so callers cannot tell from this method whether the
            // request was stored.
            e.printStackTrace();
        }
    }

    public SearchByPinAndDateRequest getSearchByPinAndDateRequestObject(){
        // Reads by the fixed key "SearchByPinAndDateRequest"; a stored value of another type makes
        // this cast throw ClassCastException.
        return (SearchByPinAndDateRequest) modelManager.getObject("SearchByPinAndDateRequest");
    }
}
