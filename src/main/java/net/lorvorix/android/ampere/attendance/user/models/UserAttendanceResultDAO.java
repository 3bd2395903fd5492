/*
 * Saves and reads a UserAttendanceResult in the shared ModelManager singleton under the key
 * "UserAttendanceResult".
 */
package net.lorvorix.android.ampere.attendance.user.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class UserAttendanceResultDAO {
	
	private ModelManager modelManager = ModelManager.getInstance();
	
	public void addUserAttendanceResultToJSON(UserAttendanceResult userAttendanceResult) {
		try {
			modelManager.addToJson(userAttendanceResult);
		} catch (JsonException e) {
			// JSON errors are printed and swallowed, so callers cannot tell the save failed.
			e.printStackTrace();
		}
	}
	
	public UserAttendanceResult getUserAttendanceResultObject() {
		return (UserAttendanceResult) modelManager.getObject("UserAttendanceResult");
	}
}
