/*
 * Plain data holder for an account's number, title, product name and branch name.
 */
package net.lorvorix.android.abs.commons.models;

import lombok.Data;

@Data
public class AccountInfo {
    private String bankAccountNo;
    private String accountTitle;
    private String productName;
    private String branchName;
}
