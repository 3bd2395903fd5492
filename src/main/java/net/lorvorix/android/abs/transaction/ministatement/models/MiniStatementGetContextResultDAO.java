/*
 * Stores and reads back the mini statement context result through the ModelManager instance from
 * getInstance: one method passes the object to addToJson, and the other fetches it by a fixed key.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MiniStatementGetContextResultDAO {

    private ModelManager modelManager = ModelManager.getInstance();


    public MiniStatementGetContextResultDAO() {
    }

    public void addMiniStatementGetContextResultToJSON(MiniStatementGetContextResult miniStatementGetContextResult) {
        try {
            modelManager.addToJson(miniStatementGetContextResult);
        } catch (JsonException e) {
            // A JsonException is only printed, so the caller gets no sign that storing failed.
            e.printStackTrace();
        }
    }


    public MiniStatementGetContextResult getMiniStatementGetContextResultObject() {
        // Fetches by the literal class name, and the cast throws ClassCastException if another
        // type is found there.
        return (MiniStatementGetContextResult) modelManager.getObject("MiniStatementGetContextResult");
    }
}
