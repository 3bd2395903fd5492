/*
 * Jackson-mapped description of how an account may be operated: its type, how many of its
 * signatory groups must sign, and the groups themselves. Groups appear twice, as a raw JSON string
 * in groupsJson and as parsed AccountOperationGroup objects in groups. Nothing here keeps the two
 * in step, so code that sets one must also set the other if both are read.
 */
package net.lorvorix.android.abs.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

import java.util.List;

@JsonDeserialize
@JsonSerialize
public class AccountOperationInstruction {

    private String oid;
    private String csbAccountNo;
    private String operationInstructionType;
    /**
     * Counts groups, not signatures; each group's own signature minimum lives in
     * AccountOperationGroup.
     */
    private int minGroupsRequired;
    private String groupsJson;
    private List<AccountOperationGroup> groups;
    private String fpMatchingMode;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setCsbAccountNo(String csbAccountNo) {
        this.csbAccountNo = csbAccountNo;
    }

    public void setOperationInstructionType(String operationInstructionType) {
        this.operationInstructionType = operationInstructionType;
    }

    public void setMinGroupsRequired(int minGroupsRequired) {
        this.minGroupsRequired = minGroupsRequired;
    }

    public void setGroupsJson(String groupsJson) {
        this.groupsJson = groupsJson;
    }

    public void setGroups(List<AccountOperationGroup> groups) {
        this.groups = groups;
    }

    public void setFpMatchingMode(String fpMatchingMode) {
        this.fpMatchingMode = fpMatchingMode;
    }

    public String getOid() {
        return oid;
    }

    public String getCsbAccountNo() {
        return csbAccountNo;
    }

    public String getOperationInstructionType() {
        return operationInstructionType;
    }

    public int getMinGroupsRequired() {
        return minGroupsRequired;
    }

    public String getGroupsJson() {
        return groupsJson;
    }

    public List<AccountOperationGroup> getGroups() {
        return groups;
    }

    public String getFpMatchingMode() {
        return fpMatchingMode;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and writes every non-null field, nested groups included,
        // as indented JSON.
        return new GsonBuilder().setPrettyPrinting().create().toJson(
            this
        );
    }
}
