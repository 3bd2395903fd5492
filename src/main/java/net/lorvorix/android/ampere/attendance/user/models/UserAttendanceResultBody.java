/*
 * Gson model holding a response status string. Lombok @Data generates its accessors.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserAttendanceResultBody {
    @SerializedName("status")
    @Expose
    private String status;
}
