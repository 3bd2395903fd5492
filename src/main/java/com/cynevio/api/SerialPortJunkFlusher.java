/*
 * Background thread that reads and throws away bytes waiting on a SerialPort's input stream until
 * the port's junkDone flag is set. It polls every 50 ms while the stream is empty, pauses 25 ms
 * once bytes show up, and reads the counted amount. An interrupt or a failed read lands in the
 * catch block, which sets junkDone.
 */
package com.cynevio.api;

import android.util.Log;

class SerialPortJunkFlusher extends Thread {
	final SerialPort serialPort;;

	SerialPortJunkFlusher(SerialPort serialPort) {
		this.serialPort = serialPort;
	}

	public void run() {
		try {
			if (SerialPort.help)
				Log.e("Prowess SDK SerialPort", "Checking the JUNK availability.......!");
			int available = 0;
			while (true) {
				available = 0;
				while (true) {
					if (SerialPort.help)
						Log.i("Prowess SDK SerialPort", "Check availability : " + available);
					synchronized (serialPort.input) {
						available = serialPort.input.available();
					}
					if (SerialPort.help)
						Log.i("Prowess SDK SerialPort", "Current JUNK availabile : " + available);
					Thread.sleep(50);

					if (available == 0 && !serialPort.junkDone)
						continue;
					else
						break;
				}
				Thread.sleep(25);
				if (SerialPort.help)
					Log.i("Prowess SDK SerialPort", "toWaitForJunkAvailability: " + serialPort.junkDone);
				// The flag is read again after the pause, so a flag set late exits without
				// draining.
				if (serialPort.junkDone) {
					if (SerialPort.help)
						Log.i("Prowess SDK SerialPort", "Just another try to kill the thread..!");
					break;
				} else {
					if (available > 0 && !serialPort.junkDone) {
						// For example, 16 available bytes give a 16-byte buffer, and the read may
						// return fewer.
						byte inputBuffer[] = new byte[available];
						int actualRead = serialPort.input.read(inputBuffer);
						if (SerialPort.help)
							Log.i("Prowess SDK SerialPort", "Something Junk is Available.......: " + available + ", and read: " + actualRead);
					}
					Thread.sleep(50);
				}
			}

		} catch (Exception e) {

			if (SerialPort.help)
				Log.e("Prowess SDK SerialPort", "SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
			serialPort.junkDone = true;
			e.printStackTrace();
		}
		super.run();
	}

}
