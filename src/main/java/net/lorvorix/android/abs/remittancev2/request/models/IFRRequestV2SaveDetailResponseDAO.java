/*
 * Stores a save-detail v2 response in the ModelManager instance and reads it back under
 * SaveDetailV2Response's simple class name, casting the result. A JsonException while storing is
 * printed and dropped, so the caller cannot tell that the store failed.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class IFRRequestV2SaveDetailResponseDAO {
    private ModelManager modelManager = ModelManager.getInstance();
    public void addIFRSaveDetailResponseToDAO(SaveDetailV2Response saveDetailResponseObject) {
        try {
            modelManager.addToJson(saveDetailResponseObject);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }
    public SaveDetailV2Response getIFRSaveDetailResponseObject() {
        return (SaveDetailV2Response) modelManager.getObject(SaveDetailV2Response.class.getSimpleName());
    }
}
