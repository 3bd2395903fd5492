/*
 * One company and bank account entry from the corporate account list, shown in context search by
 * its showable value.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateaccountlist;

import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

import lombok.Data;

@Data
public class DepositorCompany extends Showable {

    private String companyName;
    private String serviceName;
    private String companyType;
    private String branchName;
    private String bankAccountNo;
    private String oid;

    @Override
    public String getShowableValue() {
        // Null fields print as the text null, so name X with no account number shows "X - null".
        return companyName +" - " +bankAccountNo;
    }
}
