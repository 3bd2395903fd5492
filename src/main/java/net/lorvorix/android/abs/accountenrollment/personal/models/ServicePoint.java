/*
 * A service point with ids linking it to a branch and an agent, with Lombok accessors; its
 * showable value is servicePointName.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

import lombok.Data;

@Data
public class ServicePoint extends Showable {

    private String oid;
    private String servicePointId;
    private String servicePointName;
    private String branchOid;
    private String agentOid;

    @Override
    public String getShowableValue() {
        return servicePointName;
    }
}
