/*
 * Declares no fields or methods, so no JSON keys map into it.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

public class MiniStatementGetContextMeta {
}
