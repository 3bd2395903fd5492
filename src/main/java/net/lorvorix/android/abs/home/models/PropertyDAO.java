/*
 * Stores a Property into, and reads it back from, the ModelManager instance obtained once at
 * construction.
 */
package net.lorvorix.android.abs.home.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class PropertyDAO {

    private ModelManager modelManager;

    public PropertyDAO() {
        this.modelManager = ModelManager.getInstance();
    }

    public void addPropertyInformationToJSON(Property property) {
        try {
            modelManager.addToJson(property);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public Property getPropertyObject() {
        // The cast fails at runtime if the object stored under the "Property" key is of another
        // type.
        return (Property)modelManager.getObject("Property");
    }
}
