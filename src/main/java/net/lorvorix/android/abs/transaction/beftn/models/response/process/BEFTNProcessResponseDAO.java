/*
 * Stores and fetches a BeftnProcessResponse through the shared ModelManager instance, so every
 * object of this class reads and writes the same manager state.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.process;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class BEFTNProcessResponseDAO {

    private ModelManager modelManager;

    public BEFTNProcessResponseDAO(){
        this.modelManager = ModelManager.getInstance();
    }

    public void addBEFTNProcessResponseDAO(BeftnProcessResponse beftnProcessResponse){
        try{
            // A JsonException is printed and not rethrown, so callers are not told when storing
            // fails.
            modelManager.addToJson(beftnProcessResponse);
        } catch (JsonException e){
            e.printStackTrace();
        }
    }

    public BeftnProcessResponse getBEFTNProcessResponseObject(){
        // The literal key is the simple class name; the cast throws ClassCastException if another
        // type is found under it.
        return (BeftnProcessResponse) modelManager.getObject("BeftnProcessResponse");
    }
}
