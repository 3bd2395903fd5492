/*
 * Saves and loads the minor and guardian pairing through the shared ModelManager singleton, so any
 * class using that instance can read what another saved.
 */
package net.lorvorix.android.abs.accountcreation.minor.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MinorAccountDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addMinorAccountInformationToDAO(MinorAccount minorAccount){
        try {
            modelManager.addToJson(minorAccount);
        } catch (JsonException e) {
            // The failure is printed and swallowed, and the method returns normally either way.
            e.printStackTrace();
        }
    }

    public MinorAccount getMinorAccountObject(){
        return (MinorAccount) modelManager.getObject("MinorAccount");
    }
}
