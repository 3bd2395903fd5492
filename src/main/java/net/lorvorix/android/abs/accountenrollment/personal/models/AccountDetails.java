/*
 * Account fields held as plain public strings; Lombok's @Data also generates getters, setters,
 * equals, hashCode and toString over them.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import lombok.Data;

@Data
public class AccountDetails {
    public String accountBranchName;
    public String accountBranchOid;
    public String accountTitle;
    public String bankAccountNo;
    public String customerType;
    public String productName;
    public String productOid;
    public String productType;
    public String status;
}
