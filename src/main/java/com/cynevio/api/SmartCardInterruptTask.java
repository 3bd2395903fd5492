/*
 * Timer task that interrupts a SmartCard's junk thread, clears that field and sets junkFlushed,
 * the flag SmartCardJunkFlusher polls to stop.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class SmartCardInterruptTask extends TimerTask {
	final SmartCard smartCard;

	SmartCardInterruptTask(SmartCard smartCard) {
		this.smartCard = smartCard;
	}

	@Override
	public void run() {
		if (SmartCard.help)
			Log.d("Prowess SDK Smartcard", "Timer Task to interrupt thread.........");
		smartCard.junkThread.setUncaughtExceptionHandler(null);
		smartCard.junkThread.interrupt();
		smartCard.junkThread = null;
		smartCard.junkFlushed = true;
	}

}
