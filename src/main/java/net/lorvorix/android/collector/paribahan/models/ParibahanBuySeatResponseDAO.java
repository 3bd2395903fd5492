/*
 * Stores a buy-seat response through the ModelManager from getInstance() and reads it back under
 * the key "ParibahanBuySeatResponse".
 */
package net.lorvorix.android.collector.paribahan.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ParibahanBuySeatResponseDAO {

    private ModelManager modelManager;

    public ParibahanBuySeatResponseDAO() {
        this.modelManager = ModelManager.getInstance();
    }
    /**
     * addToJson can throw a JsonException, which is printed and swallowed here, so the caller
     * cannot tell whether the response was stored.
     */
    public void addParibahanBuySeatsResponseToJSON(ParibahanBuySeatResponse paribahanBuySeatResponse){

        try
        {
            modelManager.addToJson(paribahanBuySeatResponse);
        }
        catch (JsonException e)
        {
            e.printStackTrace();
        }

    }
    /**
     * The cast throws ClassCastException if the object under that key is another type.
     */
    public ParibahanBuySeatResponse getParibahanBuySeatsResponseObject(){
        return (ParibahanBuySeatResponse) modelManager.getObject("ParibahanBuySeatResponse");
    }


}
