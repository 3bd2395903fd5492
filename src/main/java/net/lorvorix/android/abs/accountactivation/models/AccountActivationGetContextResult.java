/*
 * Header, meta and body of an activation context result; @Data generates getters, setters, equals
 * and hashCode.
 */
package net.lorvorix.android.abs.accountactivation.models;

import lombok.Data;

@Data
public class AccountActivationGetContextResult {
    private AccountActivationGetContextHeader header;
    private AccountActivationGetContextMeta meta;
    private AccountActivationGetContextBody body;
}
