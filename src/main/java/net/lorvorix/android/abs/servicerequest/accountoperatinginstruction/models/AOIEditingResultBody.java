/*
 * Holds account, branch and customer identifiers as plain strings. Lombok's @Data adds getters,
 * setters, equals, hashCode and toString, although the public fields can also be read and written
 * directly.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import lombok.Data;

@Data
public class AOIEditingResultBody {

    public String accountName;
    public String accountNumber;
    public String productName;
    public String traceId;

    public String accountBranchName;
    public String accountBranchOid;
    public String accountOid;
    public String customerOid;
    public String customerAccountRelation;
    public String accountTitle;
    public String bankAccountNo;
}
