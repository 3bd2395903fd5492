/*
 * One agent staff record that keeps every field, including dates and IDs, as a String, with Lombok
 * @Data generating its getters, setters, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staff;

import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

import lombok.Data;

@Data
public class AgentStaff extends Showable {
    private String photoIdType;
    private String photoIdNo;
    private String agentstaffname;
    private String loginId;
    private String branchOid;
    private String dateOfBirth;
    private String mobileNo;
    private String agentStaffId;
    private String servicePointOid;
    private String createdOn;
    private String personOid;
    private String photoIdIssuanceDate;
    private String createdBy;

    /**
     * Gives agentstaffname as the value shown for this record, and gives null when no name was
     * set.
     */
    @Override
    public String getShowableValue() {
        return this.agentstaffname;
    }
}
