/*
 * Lombok data holder wrapping the account response returned by an account-number search.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import lombok.Data;

@Data
public class MinorSearchByAccNoResultBody {
    MinorAccountResponse accountResponse;
}
