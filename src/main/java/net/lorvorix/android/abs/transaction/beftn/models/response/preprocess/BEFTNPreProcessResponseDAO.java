/*
 * Stores a BeftnPreProcessResponse in ModelManager and reads it back under the key
 * "BeftnPreProcessResponse".
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.preprocess;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class BEFTNPreProcessResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addBEFTNPreProcessResponseDAO(BeftnPreProcessResponse beftnPreProcessResponse){
        try {
            modelManager.addToJson(beftnPreProcessResponse);
        } catch (JsonException e) {
            // A JsonException is only printed, so callers get no signal that storing failed.
            e.printStackTrace();
        }
    }

    public BeftnPreProcessResponse getBEFTNPreProcessResponseObject(){
        // The cast throws ClassCastException if another type sits under this key.
        return (BeftnPreProcessResponse) modelManager.getObject("BeftnPreProcessResponse");
    }

}
