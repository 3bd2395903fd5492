/*
 * Response data pairing one Agent with one AmperePerson record; Lombok @Data supplies accessors.
 */
package net.lorvorix.android.abs.fpcollection.model.response.agent;

import lombok.Data;

import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AmperePerson;

@SuppressWarnings("SpellCheckingInspection")
@Data
public class AgentResponseData {
    private Agent agent;
    private AmperePerson amperePerson;
}
