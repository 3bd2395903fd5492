/*
 * Stores a SearchByLegalIDRequest in the shared ModelManager instance and reads it back by the key
 * "SearchByLegalIDRequest".
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SearchByLegalIDRequestDAO {

    private ModelManager modelManager;

    public SearchByLegalIDRequestDAO(){
        modelManager = ModelManager.getInstance();
    }

    public void addSearchByLegalIDInformationToDAO(SearchByLegalIDRequest searchByLegalIDRequest){
        try {
            modelManager.addToJson(searchByLegalIDRequest);
        } catch (JsonException e) {
            // A JsonException is only printed, so callers cannot tell whether the request was
            // stored.
            e.printStackTrace();
        }
    }

    public SearchByLegalIDRequest getSearchByLegalIDRequestObject(){
        return (SearchByLegalIDRequest) modelManager.getObject("SearchByLegalIDRequest");
    }
}
