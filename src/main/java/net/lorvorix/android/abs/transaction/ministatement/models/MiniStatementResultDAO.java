/*
 * Stores a MiniStatementResult in the shared ModelManager singleton and reads it back under the
 * key "MiniStatementResult". The read returns whatever is held there, cast to this type.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class MiniStatementResultDAO {
	
	private ModelManager modelManager;
	
	public MiniStatementResultDAO() {
		modelManager = ModelManager.getInstance();
	}
	
	public void addMiniStatementResultResponseToJSON(MiniStatementResult miniStatementResult){
		try {
			modelManager.addToJson(miniStatementResult);
		} catch (JsonException e){
			e.printStackTrace();
		}
	}
	
	public MiniStatementResult getMiniStatementResultObject(){
		// The cast throws ClassCastException if another type sits under this key; a null passes
		// through unchanged.
		return (MiniStatementResult) modelManager.getObject("MiniStatementResult");
	}
}
