/*
 * Lombok @Data wrapper for one account response, whose field is package-private.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import lombok.Data;

@Data
public class GarmentsSearchByAccNoResultBody {
    GarmentsAccountResponse accountResponse;
}
