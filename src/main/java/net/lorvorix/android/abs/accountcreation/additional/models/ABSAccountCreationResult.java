/*
 * Header, meta and body of an account creation result; Lombok generates the accessors.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import lombok.Data;

@Data
public class ABSAccountCreationResult {
    private ABSAccountCreationResultHeader header;
    private ABSAccountCreationResultMeta meta;
    private ABSAccountCreationResultBody body;
}
