/*
 * Shared ResponseHeader plus a GetPersonListByBankAccountNumberResponseBody; @Data adds the
 * accessors and equality.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class PersonListByBankAccountNumberResult {
    private ResponseHeader header;
    private GetPersonListByBankAccountNumberResponseBody body;
}
