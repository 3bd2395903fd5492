/*
 * Composes the attendance endpoint addresses by concatenating the inherited API base URL, the port
 * constant and a versioned path.
 */
package net.lorvorix.android.ampere.attendance.user.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class UserAttendanceURL extends CommonApiUrl {
    public static final String URL_SEARCH_BY_LOGIN_ID = UserAttendanceURL.API_BASE_URL + UserAttendanceURL.AMPERE_API_PORT + "/ampere/user/attendance/v1/get-user-info-by-loginid";
    public static final String URL_USER_ATTENDANCE = UserAttendanceURL.API_BASE_URL + UserAttendanceURL.AMPERE_API_PORT + "/ampere/user/attendance/v1/user-attendance";

}
