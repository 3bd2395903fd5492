/*
 * Lombok data holder pairing a boolean result flag with a minor customer receipt.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import lombok.Data;

@Data
public class MinorSaveFPAndImageResultBody {
    private boolean data;
    private MinorCustomerReceipt customerReceipt;
}
