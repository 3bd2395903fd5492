/*
 * Stores and reads back an RTGSResponse through the shared ModelManager instance, looking it up by
 * its class's simple name.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class RTGSResponseDAO {
    private ModelManager modelManager;

    public RTGSResponseDAO() {
        modelManager = ModelManager.getInstance();
    }


    public void addRTGSResponseeDAO(RTGSResponse rtgsResponse) {
        try {
            // A JsonException is only printed here, so the caller cannot tell whether the save
            // worked.
            modelManager.addToJson(rtgsResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public RTGSResponse getRTGSResponseObject() {
        // The cast assumes whatever is stored under that name is an RTGSResponse.
        return (RTGSResponse) modelManager.getObject(RTGSResponse.class.getSimpleName());
    }

}
