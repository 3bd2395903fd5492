/*
 * Timer task that, when it fires, sets the static BaudChange.responseAborted flag and then calls
 * cancelTimeout on the owning BaudChange.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class BaudChangeTimeoutTask extends TimerTask {
	final BaudChange baudChange;

	BaudChangeTimeoutTask(BaudChange baudChange) {
		this.baudChange = baudChange;
	}

	@Override
	public void run() {
		if (BaudChange.help)
			Log.d("Prowess SDK Communication", "<<<<<<<<<<<<<<<< Timeout Happened >>>>>>>>>>>>>>>");
		BaudChange.responseAborted = true;
		baudChange.cancelTimeout();
	}

}
