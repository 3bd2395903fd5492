/*
 * Stores and fetches a BranchResponse through the shared ModelManager singleton, using the class's
 * simple name as the lookup key.
 */
package net.lorvorix.android.abs.commons.models.branch;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class BranchResponseDAO {
    private ModelManager modelManager;

    public BranchResponseDAO(){
        modelManager = ModelManager.getInstance();
    }

    public void addBranchResponseDAO(BranchResponse branchResponse){
        try {
            modelManager.addToJson(branchResponse);
        } catch (JsonException e) {
            // A JsonException is caught and only printed, so addBranchResponseDAO returns normally
            // even when storing failed.
            e.printStackTrace();
        }
    }

    public BranchResponse getBranchResponseObject(){
        // The cast assumes whatever is stored under "BranchResponse" is a BranchResponse.
        return (BranchResponse)modelManager.getObject(BranchResponse.class.getSimpleName());
    }
}
