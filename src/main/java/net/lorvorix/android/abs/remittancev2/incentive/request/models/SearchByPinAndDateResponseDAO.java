/*
 * Stores a SearchByPinAndDateResponse through the ModelManager held in a field, via addToJson, and
 * reads it back with getObject under the key "SearchByPinAndDateResponse".
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class SearchByPinAndDateResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();


    public SearchByPinAndDateResponseDAO() {
    }



    public void addSearchByPinAndDateResponseToJSON(SearchByPinAndDateResponse searchByPinAndDateResponse) {
        try {
            modelManager.addToJson(searchByPinAndDateResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public SearchByPinAndDateResponse getSearchByPinAndDateResponseObject(){
        // The cast throws ClassCastException if that key holds another type.
        return (SearchByPinAndDateResponse)modelManager.getObject("SearchByPinAndDateResponse");
    }
}
