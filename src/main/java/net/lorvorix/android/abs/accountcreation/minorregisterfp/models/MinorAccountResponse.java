/*
 * Holds one minor account's identifiers, branch, product and contact fields with lists of minor
 * and guardian persons; Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import java.util.List;

import lombok.Data;

@Data
public class MinorAccountResponse {

    private String accountBranchName;
    private String accountBranchOid;
    private String accountOid;
    private String accountAgentOid;
    private String accountServicePointOid;
    private String accountTitle;
    private String bankAccountNo;
    private String customerOid;
    private String mobileNo;
    private String productOid;
    private String productName;
    private String bankCustomerId;

    /**
     * Both person lists stay null until set, because no list is created here.
     */
    private List<MinorPersonInfo> minorPersonList;
    private List<GuardianPersonInfo> guardianPersonList;
    private String applicant;

}
