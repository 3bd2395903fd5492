/*
 * Stores a recipient search response in the ModelManager instance and reads it back under
 * SearchRecipientResponse's simple class name, casting the result. A JsonException while storing
 * is printed and swallowed, so the add method returns normally either way.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class IFRSearchRecipientResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addIFRSearchRecipientResponseToDAO(SearchRecipientResponse searchRecipientResponseObject) {
        try {
            modelManager.addToJson(searchRecipientResponseObject);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public SearchRecipientResponse getIFRSearchRecipientResponseObject() {
        return (SearchRecipientResponse) modelManager.getObject(SearchRecipientResponse.class.getSimpleName());
    }
}
