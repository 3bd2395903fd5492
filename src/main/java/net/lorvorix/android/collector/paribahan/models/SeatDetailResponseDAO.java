/*
 * Hands a SeatDetailResponse to ModelManager for storing as JSON, and reads one back under the
 * fixed key "SeatDetailResponse", cast to that type.
 */
package net.lorvorix.android.collector.paribahan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SeatDetailResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addSeatDetailResponseToJSON(SeatDetailResponse seatDetailResponse) {
        try {
            modelManager.addToJson(seatDetailResponse);

        } catch (JsonException e) {
            // The JsonException is printed and not rethrown, so the method returns normally either
            // way.
            e.printStackTrace();
        }
    }

    public SeatDetailResponse getSeatDetailResponseObject() {
        return (SeatDetailResponse)modelManager.getObject("SeatDetailResponse");
    }
}
