/*
 * Wraps one AmperePerson record; the field stays null until set.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staffdetail;

import lombok.Data;

@Data
public class AgentStaffDetailResponseData {
    private AmperePerson amperePerson;
}
