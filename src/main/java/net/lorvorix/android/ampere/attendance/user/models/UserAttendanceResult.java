/*
 * Header and body of an attendance result; @Data generates the accessors.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import lombok.Data;

@Data
public class UserAttendanceResult {
    private UserAttendanceResultHeader header;
    private UserAttendanceResultBody body;
}
