/*
 * Stores and reads single string values in Android SharedPreferences, one preferences file per
 * dbName, opened with MODE_PRIVATE. The two enums hold file names and keys, and toString on each
 * constant gives the plain string that the static setter and getter take.
 */
package net.lorvorix.common.android.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceDB {
	// *********************************************
	// Data Bank Names
	// *********************************************
	public static enum DB_NAME {
		LAST_ACTIVITY("LAST_ACTIVITY"),
		MENU_ARRAY_LIST("MENU_ARRAY_LIST"),
		LAST_DASHBOARD_MENU("LAST_DASHBOARD_MENU"),
		LAST_DASHBOARD_MENU_POSITION("LAST_DASHBOARD_MENU_POSITION"),
		ACTIVITY_MAP("ACTIVITY_MAP");
		
		private final String simpleName;

		DB_NAME(String simpleName) {
			this.simpleName = simpleName;
		}

		/**
		 * Returns the stored name so a constant can be passed where a file or key string is
		 * expected.
		 */
		public String toString() {
			return simpleName;
		}
	}

	// *********************************************
	// Data Bank Keys
	// *********************************************
	public static enum DB_KEY {
		LAST_PRINT_RECEIPT("LAST_PRINT_RECEIPT"),
		MENU_ARRAY_LIST_KEY("MENU_ARRAY_LIST_KEY"),
		 LAST_DASHBOARD_MENU_KEY("LAST_DASHBOARD_MENU_KEY"),
		LAST_DASHBOARD_MENU_POSITION_KEY("LAST_DASHBOARD_MENU_POSITION_KEY"),
		ACTIVITY_MAP_KEY("ACTIVITY_MAP_KEY");

		
		private final String simpleName;

		DB_KEY(String simpleName) {
			this.simpleName = simpleName;
		}

		public String toString() {
			return simpleName;
		}
	}
	
	// *********************************************
	// Setter and getter
	// *********************************************
	public static void setSharedPreferenceString(Context context, String dbName, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// later get on the same file sees the new value.
		editor.putString(key, value).apply();
	}
	
	public static String getSharedPreferenceString(Context context, String dbName, String key, String defValue) {
		SharedPreferences settings = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
		// defValue is returned when the key is not present in that file.
		return settings.getString(key, defValue);
	}
	
}
