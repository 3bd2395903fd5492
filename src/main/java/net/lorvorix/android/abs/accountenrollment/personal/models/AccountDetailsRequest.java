/*
 * Request body pairing an account's title, number and product with its operation instruction;
 * @Data generates the accessors for these private fields.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import lombok.Data;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;

@Data
public class AccountDetailsRequest {
    private String accountTitle;
    private String bankAccountNo;
    private String productOid;
    private String productName;
    private AccountOperationInstruction accountOperationInstruction;
}
