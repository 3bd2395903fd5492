/*
 * Saves an IncentiveRequestResponse to the model store and reads it back, using the shared
 * ModelManager instance obtained once in the constructor.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

@Data
public class IncentiveRequestResponseDAO {

    private ModelManager modelManager;

    public IncentiveRequestResponseDAO(){
        modelManager = ModelManager.getInstance();
    }

    public void addIncentiveRequestResponseToJSON(IncentiveRequestResponse incentiveRequestResponse){
        try {
            modelManager.addToJson(incentiveRequestResponse);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public IncentiveRequestResponse getIncentiveRequestResponseObject(){
        // Looks up the object under the literal key "IncentiveRequestResponse"; the cast throws
        // ClassCastException if something of another type is stored there.
        return (IncentiveRequestResponse) modelManager.getObject("IncentiveRequestResponse");
    }
}
