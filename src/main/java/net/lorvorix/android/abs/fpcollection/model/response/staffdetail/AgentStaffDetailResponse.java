/*
 * Wraps an AgentStaffDetailResponseBody; Lombok's @Data generates its getters and setters.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staffdetail;

import lombok.Data;

@Data
public class AgentStaffDetailResponse {
    private AgentStaffDetailResponseBody body;
}
