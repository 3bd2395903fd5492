/*
 * Background thread that drains bytes waiting on a SmartCard's input stream and discards them
 * until junkFlushed becomes true, which SmartCardInterruptTask also sets. An interrupt during any
 * sleep, or a failed read, falls to the catch block, which sets junkFlushed, so the flag is true
 * once the thread ends.
 */
package com.cynevio.api;

import android.util.Log;

class SmartCardJunkFlusher extends Thread {
	final SmartCard smartCard;

	SmartCardJunkFlusher(SmartCard smartCard) {
		this.smartCard = smartCard;
	}

	public void run() {
		try {
			if (SmartCard.help)
				Log.e("Prowess SDK Smartcard", "Checking the JUNK availability.......!");
			int available = 0;
			while (true) {
				available = 0;
				while (true) {
					if (SmartCard.help)
						Log.i("Prowess SDK Smartcard", "Check availability : "
								+ available);
					synchronized (smartCard.input) {
						available = smartCard.input.available();
					}
					if (SmartCard.help)
						Log.i("Prowess SDK Smartcard", "Current JUNK availabile : "
								+ available);
					Thread.sleep(50);

					// Loops every 50 ms while the stream is empty and the flag is clear.
					if (available == 0 && !smartCard.junkFlushed)
						continue;
					else
						break;
				}
				Thread.sleep(25);
				if (SmartCard.help)
					Log.i("Prowess SDK Smartcard", "toWaitForJunkAvailability: "
							+ smartCard.junkFlushed);
				if (smartCard.junkFlushed) {
					if (SmartCard.help)
						Log.i("Prowess SDK Smartcard",
								"Just another try to kill the thread..!");
					break;
				} else {
					if (available > 0 && !smartCard.junkFlushed) {
						byte inputBuffer[] = new byte[available];
						// Reads into a buffer sized to the last count, so 4 bytes give a 4-byte
						// array.
						int actualRead = smartCard.input.read(inputBuffer);
						if (SmartCard.help)
							Log.i("Prowess SDK Smartcard",
									"Something Junk is Available.......: "
											+ available + ", and read: "
											+ actualRead);

					}
					Thread.sleep(50);
				}
			}

		} catch (Exception e) {

			if (SmartCard.help)
				Log.e("Prowess SDK Smartcard",
						"SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
			smartCard.junkFlushed = true;
			e.printStackTrace();
		}
		super.run();
	}

}
