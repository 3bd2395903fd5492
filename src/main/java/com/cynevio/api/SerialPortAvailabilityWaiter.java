/*
 * Background thread that polls a SerialPort's input stream every 200 ms until bytes are waiting,
 * then sets available without consuming them. An interrupt during the sleep instead sets
 * available, receiveTimedOut and returnCode -6, so available is true after either exit.
 */
package com.cynevio.api;

import android.util.Log;

class SerialPortAvailabilityWaiter extends Thread {
	final SerialPort serialPort;

	SerialPortAvailabilityWaiter(SerialPort serialPort) {
		this.serialPort = serialPort;
	}

	public void run() {
		try {
			if (SerialPort.help)
				Log.e("Prowess SDK SerialPort", "Checking the availability.......!");
			int available = 0;
			do {
				synchronized (serialPort.input) {
					available = serialPort.input.available();
				}
				Thread.sleep(200);

			} while (available == 0);
			serialPort.available = true;
			if (SerialPort.help)
				Log.d("Prowess SDK SerialPort", "Something is Available.......: " + available);

		} catch (Exception e) {

			if (SerialPort.help)
				Log.e("Prowess SDK SerialPort", "SUCCESSFULLY INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
			serialPort.available = true;
			serialPort.receiveTimedOut = true;
			serialPort.returnCode = -6;
			e.printStackTrace();
		}
		super.run();
	}
}
