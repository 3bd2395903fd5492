/*
 * Stores and reads the account-creation result through the ModelManager singleton; a JsonException
 * while storing is printed and not passed to the caller.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ABSAccountCreationResultDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addABSAccountCreationResultToJSON(ABSAccountCreationResult absAccountCreationResult){
        try {
            modelManager.addToJson(absAccountCreationResult);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public ABSAccountCreationResult getABSAccountCreationResultObject(){
        // Returns whatever ModelManager holds under this key, cast to the result type.
        return (ABSAccountCreationResult) modelManager.getObject("ABSAccountCreationResult");
    }
}
