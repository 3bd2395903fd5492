/*
 * Lombok @Data holder pairing a boolean flag, read via isData(), with a receipt.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import lombok.Data;

@Data
public class GarmentsSaveFPAndImageResultBody {
    private boolean data;
    private GarmentsCustomerReceipt customerReceipt;
}
