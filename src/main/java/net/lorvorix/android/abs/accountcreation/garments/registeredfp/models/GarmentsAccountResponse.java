/*
 * Holds one account's branch, agent, service-point, product and customer identifiers plus its
 * linked persons. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import java.util.List;

import lombok.Data;

@Data
public class GarmentsAccountResponse {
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
    /**
     * Stays null until it is set.
     */
    private List<GarmentsPersonInfo> personList = null;
}
