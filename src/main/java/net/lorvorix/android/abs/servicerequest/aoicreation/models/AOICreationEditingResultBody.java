/*
 * Holds eleven public string fields about an account, its branch and its customer link; Lombok
 * @Data generates getters, setters, equals, hashCode and toString from them.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import lombok.Data;

@Data
public class AOICreationEditingResultBody {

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
