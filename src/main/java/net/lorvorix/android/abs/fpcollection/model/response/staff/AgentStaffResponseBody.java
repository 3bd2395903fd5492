/*
 * Wraps a list of AgentStaff records under one data field.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staff;

import java.util.List;

import lombok.Data;

@Data
public class AgentStaffResponseBody {

    private List<AgentStaff> data;
}
