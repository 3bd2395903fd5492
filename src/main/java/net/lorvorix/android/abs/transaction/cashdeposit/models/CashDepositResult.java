/*
 * Cash deposit reply with a plain string-map header and a typed body.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import java.util.Map;

import lombok.Data;

@Data
public class CashDepositResult {
    private Map<String, String> header;
    private CashDepositResultBody body;
}
