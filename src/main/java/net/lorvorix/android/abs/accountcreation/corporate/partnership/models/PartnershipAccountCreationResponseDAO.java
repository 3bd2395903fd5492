/*
 * Saves the partnership account-creation reply through the shared ModelManager singleton and reads
 * it back under the class's simple name, PartnershipAccountCreationResponse.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PartnershipAccountCreationResponseDAO {

    private ModelManager modelManager=ModelManager.getInstance();

    public void addPartnershipAccountCreationResponseToDAO(PartnershipAccountCreationResponse casaAccountCreationResponse) {
        try {
            modelManager.addToJson(casaAccountCreationResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public PartnershipAccountCreationResponse getPartnershipAccountCreationResponseObject(){
        // The cast throws ClassCastException if that key holds an object of another type.
        return (PartnershipAccountCreationResponse) modelManager.getObject(PartnershipAccountCreationResponse.class.getSimpleName());
    }
}
