/*
 * Reply wrapper that holds only the AciGodrej customer-details body and has no header field.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails;

import lombok.Data;

@Data
public class AciGodrejCustomerDetailsResponse {
    private AciGodrejCustomerDetailsResponseBody body;
}
