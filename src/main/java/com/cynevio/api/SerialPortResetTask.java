/*
 * Timer task that interrupts a SerialPort's timeout thread, clears that field and records a
 * timed-out receive. It stores the same receiveTimedOut and returnCode -6 as the catch block in
 * SerialPortAvailabilityWaiter.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class SerialPortResetTask extends TimerTask {
	final SerialPort serialPort;

	SerialPortResetTask(SerialPort serialPort) {
		this.serialPort = serialPort;
	}

	@Override
	public void run() {
		if (SerialPort.help)
			Log.d("Prowess SDK SerialPort", "Timer Task to interrupt thread.........");
		serialPort.timeoutThread.setUncaughtExceptionHandler(null);
		serialPort.timeoutThread.interrupt();
		serialPort.timeoutThread = null;
		serialPort.receiveTimedOut = true;
		serialPort.returnCode = -6;
	}

}
