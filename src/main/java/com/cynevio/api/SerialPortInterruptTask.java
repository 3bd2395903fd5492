/*
 * Timer task that interrupts a SerialPort's junk thread, clears the field and sets junkDone, the
 * flag SerialPortJunkFlusher checks to leave its loop. The interrupt must come before the field is
 * nulled.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class SerialPortInterruptTask extends TimerTask {
	final SerialPort serialPort;

	SerialPortInterruptTask(SerialPort serialPort) {
		this.serialPort = serialPort;
	}

	@Override
	public void run() {
		if (SerialPort.help)
			Log.d("Prowess SDK SerialPort", "Timer Task to interrupt thread.........");
		serialPort.junkThread.setUncaughtExceptionHandler(null);
		serialPort.junkThread.interrupt();
		serialPort.junkThread = null;
		serialPort.junkDone = true;
	}

}
