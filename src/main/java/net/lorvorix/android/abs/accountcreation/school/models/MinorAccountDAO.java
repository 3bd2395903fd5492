/*
 * Stores and fetches the MinorAccount through the shared ModelManager singleton, reading it back
 * by casting the object held under the key SchoolAccount.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MinorAccountDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addMinorAccountInformationToDAO(MinorAccount minorAccount) {

        try {
            // Serialization failures are printed and swallowed, so the caller is not told when
            // nothing was stored.
            this.modelManager.addToJson(minorAccount);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public MinorAccount getMinorAccountObject() {
        return (MinorAccount) this.modelManager.getObject("SchoolAccount");
    }
}
