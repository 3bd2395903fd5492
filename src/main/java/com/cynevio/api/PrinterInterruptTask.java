/*
 * Timer task that interrupts a Printer's print thread, clears that field and sets junkDone, the
 * flag PrinterJunkFlusher polls to end its loop.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class PrinterInterruptTask extends TimerTask {
	final Printer printer;

	PrinterInterruptTask(Printer printer) {
		this.printer = printer;
	}

	@Override
	public void run() {
		if (Printer.help)
			Log.d("Prowess SDK Printer", "Timer Task to interrupt thread.........");
		printer.printThread.setUncaughtExceptionHandler(null);
		printer.printThread.interrupt();
		printer.printThread = null;
		printer.junkDone = true;
	}

}
