/*
 * Pairs the staff detail payload with a fingerprint-saved flag, both getting Lombok accessors.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staffdetail;

import lombok.Data;

@Data
public class AgentStaffDetailResponseBody {
    private boolean isFingerprintSaved;
    private AgentStaffDetailResponseData data;
}
