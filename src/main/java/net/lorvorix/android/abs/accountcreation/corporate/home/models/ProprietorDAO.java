/*
 * Saves a Proprietor through ModelManager and reads it back under the key Proprietor.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ProprietorDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addProprietorInfoToJSON(Proprietor proprietor) {
        try {
            modelManager.addToJson(proprietor);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public Proprietor getProprietorObject() {
        // The cast throws ClassCastException if something other than a Proprietor is stored under
        // that key.
        return (Proprietor) modelManager.getObject("Proprietor");
    }
}
