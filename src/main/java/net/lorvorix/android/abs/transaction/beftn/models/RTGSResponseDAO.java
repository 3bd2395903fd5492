/*
 * Stores and fetches an RTGSResponse through the shared ModelManager, which each DAO gets from
 * ModelManager.getInstance() when it is built.
 */
package net.lorvorix.android.abs.transaction.beftn.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSResponse;

@Data
public class RTGSResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addRTGSResponseeDAO(RTGSResponse rtgsResponse){
        try {
            // A JsonException is only printed, so the caller gets no sign that the save failed.
            modelManager.addToJson(rtgsResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public RTGSResponse getRTGSResponseObject(){
        // Fetched under the key "RTGSResponse"; the cast throws ClassCastException if another type
        // was stored under that key.
        return (RTGSResponse) modelManager.getObject("RTGSResponse");
    }
}
