/*
 * Stores and retrieves the SaveDetailResponse through the ModelManager singleton fetched in the
 * constructor, so every instance of this DAO works on the same shared store.
 */
package net.lorvorix.android.abs.remittance.request.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class IFRRequestSaveDetailResponseDAO {
    private ModelManager modelManager;

    public IFRRequestSaveDetailResponseDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException during the store is printed and swallowed, so the caller gets no signal that
     * the response was not kept.
     */
    public void addIFRSaveDetailResponseToDAO(SaveDetailResponse ifrSaveDetailResponse){
        try {
            modelManager.addToJson(ifrSaveDetailResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public SaveDetailResponse getIFRSaveDetailResponseObject(){
        // Looks up the literal key "SaveDetailResponse" and casts the result. Any other type
        // stored under that key throws ClassCastException here.
        return (SaveDetailResponse) modelManager.getObject("SaveDetailResponse");
    }
}
