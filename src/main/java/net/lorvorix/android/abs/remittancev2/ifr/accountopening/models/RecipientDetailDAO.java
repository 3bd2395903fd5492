/*
 * Stores a recipient detail response in the shared ModelManager singleton and reads it back from
 * there, so both methods work on the same store.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class RecipientDetailDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addRecipientDetailResponseToJSON(RecipientDetailResponse recipientDetailResponse) {
        try {
            modelManager.addToJson(recipientDetailResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public RecipientDetailResponse getRecipientDetailResponseObject() {
        // The cast fails with ClassCastException if the object under this key is of another type.
        return (RecipientDetailResponse) modelManager.getObject("RecipientDetailResponse");
    }
}
