/*
 * Header and body of an activation result, with accessors from @Data.
 */
package net.lorvorix.android.abs.accountactivation.models;

import lombok.Data;

@Data
public class AccountActivationResult {
    private AccountActivationResultHeader header;
    private AccountActivationResultBody body;
}
