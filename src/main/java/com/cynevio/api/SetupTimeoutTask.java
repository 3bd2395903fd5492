/*
 * Timer task that sets the static Setup.timedOut flag and then calls cancelTimer on the owning
 * Setup.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class SetupTimeoutTask extends TimerTask {
	final Setup setup;

	SetupTimeoutTask(Setup setup) {
		this.setup = setup;
	}

	@Override
	public void run() {
		if (Setup.help)
			Log.d("Prowess SDK Setup", "<<<<<<<<<<<<<<<< Timeout Happened >>>>>>>>>>>>>>>");
		Setup.timedOut = true;
		setup.cancelTimer();
	}

}
