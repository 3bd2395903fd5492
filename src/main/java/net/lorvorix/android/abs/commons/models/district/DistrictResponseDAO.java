/*
 * Hands a DistrictResponse to the shared ModelManager and reads it back under the fixed key
 * "DistrictResponse".
 */
package net.lorvorix.android.abs.commons.models.district;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class DistrictResponseDAO {
    private ModelManager modelManager;

    public DistrictResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addDistrictResponseDAO(DistrictResponse districtResponse) {
        try {
            modelManager.addToJson(districtResponse);
        } catch (JsonException e) {
            // A JsonException is only printed, so the caller cannot tell that the store failed.
            e.printStackTrace();
        }

    }

    public DistrictResponse getDistrictResponseObject() {
        return (DistrictResponse) modelManager.getObject("DistrictResponse");
    }
}
