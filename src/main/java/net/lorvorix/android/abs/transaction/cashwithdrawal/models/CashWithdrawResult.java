/*
 * Cash withdrawal reply with a plain string-map header and a typed body.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import java.util.Map;

import lombok.Data;

@Data
public class CashWithdrawResult {
    private Map<String, String> header;
    private CashWithdrawResultBody body;
}
