/*
 * Stores and reads back the customer-details response through the shared ModelManager singleton. A
 * JsonException from storing is printed rather than passed on to the caller. Reading fetches the
 * object kept under a fixed key and casts it, so that key must hold this response type.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AciGodrejCustomerDetailsResponseDAO {

    private ModelManager modelManager;

    public AciGodrejCustomerDetailsResponseDAO() {

        modelManager = ModelManager.getInstance();
    }

    public void addResponse(AciGodrejCustomerDetailsResponse response) {

        try {
            modelManager.addToJson(response);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public AciGodrejCustomerDetailsResponse getResponse() {
        return (AciGodrejCustomerDetailsResponse) modelManager.getObject("aciGodrejCustomerDetailsResponse");
    }
}
