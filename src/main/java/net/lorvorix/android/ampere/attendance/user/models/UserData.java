/*
 * Lombok bean of user profile fields, each starting as an empty string rather than null.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import lombok.Data;

@Data
public class UserData {


    private String fullname="";
    private String loginid="";
    private String mobileno="";
    private String personoid="";
    private String resetrequired="";
    private String roleid="";
    private String username="";
}
