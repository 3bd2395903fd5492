/*
 * Same pattern for the PrivateLimited form data: the add method forwards to
 * ModelManager.addToJson, and getPrivateLimitedObject reads it back under the key
 * "PrivateLimited", cast to PrivateLimited.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PrivateLimitedDAO {

    private ModelManager modelManager;

    public PrivateLimitedDAO() {
        modelManager = ModelManager.getInstance();
    }

    public void addPrivateLimitedInfoToJSON(PrivateLimited privateLimited) {
        try {
            modelManager.addToJson(privateLimited);
        } catch (JsonException e) {
            // The JsonException is printed and swallowed, so the caller gets no sign of failure.
            e.printStackTrace();
        }
    }

    public PrivateLimited getPrivateLimitedObject() {
        // Throws ClassCastException if the stored value is not a PrivateLimited.
        return (PrivateLimited) modelManager.getObject("PrivateLimited");
    }
}
