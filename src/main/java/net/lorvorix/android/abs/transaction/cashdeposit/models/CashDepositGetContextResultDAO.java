/*
 * Stores and retrieves a CashDepositGetContextResult through the shared ModelManager singleton, so
 * every DAO instance sees the same stored objects.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class CashDepositGetContextResultDAO {

	private ModelManager modelManager = ModelManager.getInstance();

	public void addCashDepositGetContextResultToJSON( CashDepositGetContextResult cashDepositGetContextResult ) {

		try {

			modelManager.addToJson( cashDepositGetContextResult);

		} catch ( JsonException e ) {
			// The JsonException is only printed, so callers get no signal that storing failed.
			e.printStackTrace();
		}
	}

	public CashDepositGetContextResult getCashDepositGetContextResultObject() {

		// Looks up by a literal key and casts; a stored object of another type throws
		// ClassCastException here.
		return ( CashDepositGetContextResult ) modelManager.getObject( "CashDepositGetContextResult" );
	}
}
