/*
 * Wraps an AgentStaffResponseBody; Lombok's @Data generates its getters and setters.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staff;

import lombok.Data;

@Data
public class AgentStaffResponse {
    private AgentStaffResponseBody body;
}
