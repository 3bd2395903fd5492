/*
 * Saves and fetches an account-creation response through the shared ModelManager instance taken at
 * construction.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CasaAccountCreationResponseDAO {

    private ModelManager modelManager;

    public CasaAccountCreationResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addCasaAccountCreationResponseDAO(CasaAccountCreationResponse casaAccountCreationResponse) {
        try {
            modelManager.addToJson(casaAccountCreationResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public CasaAccountCreationResponse getCasaAccountCreationResponse() {

        // The object is looked up by a fixed key and cast, so a stored object of another type
        // throws ClassCastException here.
        return (CasaAccountCreationResponse) modelManager.getObject("CasaAccountCreationResponse");
    }
}
