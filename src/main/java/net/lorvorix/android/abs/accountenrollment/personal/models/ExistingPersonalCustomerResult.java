/*
 * Response holder whose header is a plain string-to-string map, next to a typed body.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import java.util.Map;

import lombok.Data;

@Data
public class ExistingPersonalCustomerResult {
    private Map<String, String> header;
    private ExistingPersonalCustomerResultBody body;
}
