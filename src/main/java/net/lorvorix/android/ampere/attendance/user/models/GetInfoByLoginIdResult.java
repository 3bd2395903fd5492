/*
 * Wraps only a body, with no header; @Data generates its accessors.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import lombok.Data;

@Data
public class GetInfoByLoginIdResult {
    private GetInfoByLoginIdResultBody body;
}
