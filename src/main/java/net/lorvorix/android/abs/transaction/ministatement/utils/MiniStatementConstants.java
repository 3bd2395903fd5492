/*
 * Holds the source-service name for the mini-statement flow.
 */
package net.lorvorix.android.abs.transaction.ministatement.utils;

public class MiniStatementConstants {
	
	public static final String source_service_mini_statement = "mini-statement";
}
