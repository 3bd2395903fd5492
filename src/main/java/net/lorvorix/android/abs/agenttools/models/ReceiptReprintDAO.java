/*
 * Saves a ReceiptReprint through the shared ModelManager singleton and later reads it back by the
 * name "ReceiptReprint".
 */
package net.lorvorix.android.abs.agenttools.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class ReceiptReprintDAO
{
    private ModelManager modelManager = ModelManager.getInstance();

    public void addReceiptReprintDataToDAO(ReceiptReprint receiptReprint)
    {
        try
        {
            modelManager.addToJson(receiptReprint);
        } catch (JsonException e)
        {
            // A failed save is only printed, so callers get no signal that it did not happen.
            e.printStackTrace();
        }
    }

    public ReceiptReprint getReceiptReprintObject()
    {

        // The cast throws ClassCastException if a non-ReceiptReprint object is stored under this
        // name.
        return (ReceiptReprint) modelManager.getObject("ReceiptReprint");
    }
}
