/*
 * Stores an RTGSSaveResponse in the shared ModelManager singleton and reads it back by the class's
 * simple name. A JsonException while storing is printed and then dropped, so callers never see the
 * failure.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import lombok.Data;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class RTGSSaveResponseDAO {
    private ModelManager modelManager;

    public RTGSSaveResponseDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addRTGSSaveResponseDAO(RTGSSaveResponse rtgsSaveResponse) {
        try {
            modelManager.addToJson(rtgsSaveResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public RTGSSaveResponse getRTGSSaveResponseObject() {
        // A non-null entry of another type under this key makes the cast throw ClassCastException.
        return (RTGSSaveResponse) modelManager.getObject(RTGSSaveResponse.class.getSimpleName());
    }
}
