/*
 * Timer task that interrupts an FPS object's junk thread, drops that reference and sets
 * junkFlushed.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class FpsInterruptTask extends TimerTask {
	final FPS fps;

	FpsInterruptTask(FPS fps) {
		this.fps = fps;
	}

	@Override
	public void run() {
		if (FPS.help)
			Log.d("Prowess SDK FPS", "Timer Task to interrupt thread.........");
		fps.junkThread.setUncaughtExceptionHandler(null);
		// The interrupt has to come before the field is nulled on the next line.
		fps.junkThread.interrupt();
		fps.junkThread = null;
		fps.junkFlushed = true;
	}

}
