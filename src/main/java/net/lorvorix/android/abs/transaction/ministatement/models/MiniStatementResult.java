/*
 * Mini statement reply with a plain string-map header and a typed body.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import java.util.Map;

import lombok.Data;

@Data
public class MiniStatementResult {
    private Map<String, String> header;
    private MiniStatementResultBody body;
}
