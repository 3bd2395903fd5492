/*
 * Saves and fetches the Proprietorship model through the shared ModelManager, the same way as the
 * response DAO.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ProprietorshipDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    /**
     * A JsonException is printed and swallowed, so the caller never sees a failed save.
     */
    public void addProprietorshipInfoToJSON(Proprietorship proprietorship) {
        try {
            modelManager.addToJson(proprietorship);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * If another type is stored under the key "Proprietorship", the cast throws
     * ClassCastException.
     */
    public Proprietorship getProprietorshipObject() {
        return (Proprietorship) modelManager.getObject("Proprietorship");
    }
}
