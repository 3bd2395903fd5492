/*
 * Hands an RTGSSaveResponse to the ModelManager returned by getInstance() and reads it back under
 * the fixed key "RTGSSaveResponse". A JsonException while adding is printed and swallowed, so
 * callers get no failure signal.
 */
package net.lorvorix.android.abs.transaction.beftn.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponse;

@Data
public class RTGSSaveResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();

    public void addRTGSSaveResponseDAO(RTGSSaveResponse rtgsSaveResponse) {
        try {
            modelManager.addToJson(rtgsSaveResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast throws ClassCastException if the object stored under that key is not an
     * RTGSSaveResponse.
     */
    public RTGSSaveResponse getRTGSSaveResponseObject() {
        return (RTGSSaveResponse) modelManager.getObject("RTGSSaveResponse");
    }
}
