/*
 * Thin wrapper that forwards clear-all requests to the ModelManager instance obtained when the
 * wrapper is constructed.
 */
package net.lorvorix.android.abs.commons.models;

public class ModelContainerDAO {
    ModelManager manager = ModelManager.getInstance();

    public void removeAllData(){
        manager.removeAll();
    }

    public void removeAllExceptAgentResult(){
        manager.removeAllExceptAgentResult();
    }
}
