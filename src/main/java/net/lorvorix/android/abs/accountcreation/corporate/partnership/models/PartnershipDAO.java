/*
 * Saves the Partnership draft in the shared ModelManager singleton and loads it back under the
 * class's simple name, Partnership.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PartnershipDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public PartnershipDAO() {
    }

    public void addPartnershipInfoToJSON(Partnership proprietorship) {
        try {
            modelManager.addToJson(proprietorship);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public Partnership getPartnershipObject() {
        return (Partnership) modelManager.getObject(Partnership.class.getSimpleName());
    }
}
