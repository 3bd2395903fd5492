/*
 * Stores a PersonForQRCard in the ModelManager singleton and reads it back under the key
 * "PersonForQRCard"; every instance works on the same ModelManager.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PersonForQRCardDAO {

    private ModelManager modelManager;

    public PersonForQRCardDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addPersonForQRCardToJSON(PersonForQRCard personForQRCard) {
        try {
            // A JsonException is only printed, so the caller cannot tell whether the person was
            // stored.
            modelManager.addToJson(personForQRCard);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public PersonForQRCard getPersonForQRCardObject() {
        // The cast needs the object stored under this key to be a PersonForQRCard.
        return (PersonForQRCard) modelManager.getObject("PersonForQRCard");
    }
}
