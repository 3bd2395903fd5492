/*
 * Hands a RoutingNumberResponse to the shared ModelManager and reads it back under the fixed key
 * "RoutingNumberResponse".
 */
package net.lorvorix.android.abs.commons.models.routingnumber;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class RoutingNumberResponseDAO {
    private ModelManager modelManager;

    public RoutingNumberResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addRoutingNumberResponseDAO(RoutingNumberResponse routingNumberResponse) {
        try {
            modelManager.addToJson(routingNumberResponse);
        } catch (JsonException e) {
            // Errors are only printed; the method returns normally whether or not the response was
            // stored.
            e.printStackTrace();
        }

    }

    public RoutingNumberResponse getRoutingNumberResponseObject() {
        return (RoutingNumberResponse) modelManager.getObject("RoutingNumberResponse");
    }

}
