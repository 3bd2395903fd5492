/*
 * Pairs a utility company's name with its oid in two independent fields; each is set and read as
 * given and stays null until set.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

public class UtilityCompany {
    private String companyName;
    private String companyOid;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyOid(String companyOid) {
        this.companyOid = companyOid;
    }

    public String getCompanyOid() {
        return companyOid;
    }

    public String getCompanyName() {
        return companyName;
    }
}
