/*
 * Corporate deposit get-context reply wrapper, holding only its context body.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext;

import lombok.Data;

@Data
public class CorporateDepositGetContextResponse {
    private CorporateDepositContextResponseBody body;
}
