/*
 * Data holder for one signatory group of an account operating instruction, mapped to and from JSON
 * by Jackson through its getters and setters. Each group carries its own signatory list and the
 * minimum number of signatures it needs. The mandatory flag is kept as a string rather than a
 * boolean.
 */
package net.lorvorix.android.abs.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonDeserialize
@JsonSerialize
public class AccountOperationGroup {

    private String oid;
    private String groupName;
    /**
     * Stored as a String, so its truth value depends on how callers read the text.
     */
    private String isGroupMandatory;
    private int minSignaturesRequired;
    private List<Signatory> signatories;

    public void setOid(String oid){
        this.oid = oid;
    }

    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    public void setIsGroupMandatory(String isGroupMandatory){
        this.isGroupMandatory = isGroupMandatory;
    }

    public void setMinSignaturesRequired(int minSignaturesRequired){
        this.minSignaturesRequired = minSignaturesRequired;
    }

    public void setSignatories(List<Signatory> signatories){
        this.signatories = signatories;
    }

    public String getOid(){
        return this.oid;
    }

    public String getGroupName(){
        return this.groupName;
    }

    public String getIsGroupMandatory(){
        return this.isGroupMandatory;
    }

    public int getMinSignaturesRequired(){
        return this.minSignaturesRequired;
    }

    public List<Signatory> getSignatories(){
        return this.signatories;
    }

    @Override
    public String toString() {
        // Labels minSignaturesRequired as noOfSignaturesRequired and leaves out oid; the list
        // prints through each Signatory's own toString.
        return "AccountOperationGroupBean [groupName=" + groupName + ", isGroupMandatory=" + isGroupMandatory
                + ", noOfSignaturesRequired=" + minSignaturesRequired + ", signatories=" + signatories + "]";
    }

}
