/*
 * Forwards each message to Android's debug log under the given tag.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

public class Log{
	
	public static void addLog(String TAG, String Msg){
		android.util.Log.d(TAG,Msg);
	}

}
