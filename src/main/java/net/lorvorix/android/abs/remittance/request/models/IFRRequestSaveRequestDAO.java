/*
 * Stores and retrieves the SaveDetailRequest through the shared ModelManager singleton, so every
 * instance of this DAO sees the same stored request.
 */
package net.lorvorix.android.abs.remittance.request.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class IFRRequestSaveRequestDAO {

    private ModelManager modelManager;

    public IFRRequestSaveRequestDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    /**
     * A JsonException is printed and swallowed, so a failed store is not reported to the caller.
     */
    public void addIFRSaveRequestToDAO(SaveDetailRequest ifrSaveRequest){
        try {
            modelManager.addToJson(ifrSaveRequest);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public SaveDetailRequest getIFRSaveRequestObject(){
        // Reads the literal key "SaveDetailRequest" and casts the result, so an object of another
        // type under that key throws ClassCastException.
        return (SaveDetailRequest) modelManager.getObject("SaveDetailRequest");
    }

}
