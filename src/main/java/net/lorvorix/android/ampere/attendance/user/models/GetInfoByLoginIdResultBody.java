/*
 * Holds the list of UserData records; @Data supplies the accessors.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import java.util.List;

import lombok.Data;

@Data
public class GetInfoByLoginIdResultBody {
    private List<UserData> data;
}
