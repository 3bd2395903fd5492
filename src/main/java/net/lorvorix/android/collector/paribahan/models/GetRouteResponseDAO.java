/*
 * Stores and fetches the route response through the shared ModelManager instance. A save prints
 * and swallows any JsonException, so the caller gets no failure. A load casts the object kept
 * under the key "GetRouteResponse".
 */
package net.lorvorix.android.collector.paribahan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class GetRouteResponseDAO {
    private ModelManager modelManager;

    public GetRouteResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addGetRouteResponseToJSON(GetRouteResponse getRouteResponse) {

        try {
            modelManager.addToJson(getRouteResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }


    }

    public GetRouteResponse getRouteResponseObject() {

        return (GetRouteResponse) modelManager.getObject("GetRouteResponse");

    }
}
