/*
 * Data holder for one agent record with its ids, branch, bank, category, audit fields, tags and
 * status; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.fpcollection.model.response.agent;

import java.util.List;

import lombok.Data;

@SuppressWarnings("SpellCheckingInspection")
@Data
public class Agent {
    private String agentId;
    private String agentType;
    private String editedBy;
    private String branchOid;
    private String bankOid;
    private String approvedBy;
    private String branchName;
    private String oid;
    /**
     * Held as a String rather than a boolean, so callers compare text.
     */
    private String isNewRecord;
    private String agentCategoryOid;
    /**
     * Timestamps are kept as raw strings and need parsing before date use.
     */
    private String editedOn;
    private String createdOn;
    private String personOid;
    private String approvedOn;
    private String agentAccountOid;
    private String agentCategoryName;
    private String createdBy;
    /**
     * Tag ids and tag names are held in two separate lists.
     */
    private List<String> tagDictionaryOid;
    private List<String> tagDictionaryName;
    private String status;
}
