/*
 * Pairs one minor with their guardian in a single Lombok data object.
 */
package net.lorvorix.android.abs.accountcreation.minor.models;

import lombok.Data;

@Data
public class MinorAccount {
    private Minor minor;
    private Guardian guardian;
}
