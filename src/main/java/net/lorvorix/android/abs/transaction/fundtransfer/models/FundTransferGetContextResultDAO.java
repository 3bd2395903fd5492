/*
 * Stores and fetches the fund-transfer context result through the shared ModelManager singleton:
 * the add method hands the result to addToJson, and the get method looks it up under the key
 * "FundTransferGetContextResult".
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class FundTransferGetContextResultDAO {

	private ModelManager modelManager;

	public FundTransferGetContextResultDAO() {
		modelManager = ModelManager.getInstance();
	}

	public void addFundTransferGetContextResultToJSON(FundTransferGetContextResult result) {
		try {
			modelManager.addToJson(result);
		} catch (JsonException e) {
			// A JsonException is only printed, so the caller is never told that the add failed.
			e.printStackTrace();
		}
	}

	public FundTransferGetContextResult getFundTransferGetContextResultObject() {
		// The cast assumes the object stored under this key is a FundTransferGetContextResult; any
		// other type throws ClassCastException here.
		return (FundTransferGetContextResult) modelManager.getObject("FundTransferGetContextResult");
	}
	
}
